/*
 * Static helpers for the game's Android screens. setContext stores one context here and passes the
 * same context to GameNativeInterface. Later calls open a URL in another app, show the
 * network-settings prompt, show a web notice dialog, or open the bonus and activity pages through
 * GCOffers. Each page opener first checks the network state and shows the settings prompt instead
 * when there is no connection.
 */
package com.EvriTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.extra.GCOffers;
import com.google.extra.WebDialog;
import com.google.extra.platform.Utils;

import java.util.HashMap;

public class GameUtils
{
	private static HashMap cache = new HashMap();
	private static boolean initialized = false;
	private static Context appContext = null;

	public static void setContext(Context context)
	{
		// It must be an Activity, because showNoticeDialog casts it and the page openers build
		// their dialog on it.
		appContext = context;
		
		GameNativeInterface.init(context);
	}
	
	// Open external url.
	public static void openExternalUrl(String url)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		// Whatever app handles ACTION_VIEW for this URI is started; if no app does, startActivity
		// throws.
		appContext.startActivity(intent);
	}

	// show network settings dialog
	public static void showNetworkSettingsDialog(Context context)
    {
       new AlertDialog.Builder(context)
            .setTitle("网络设置提示")
            .setMessage("网络连接不可用,是否进行设置?")
            .setPositiveButton("设置", new NetworkSettingsClickListener(context))
            .setNegativeButton("取消", new DismissClickListener())
            .show();
    }
    
	// show server notice
	public static void showNoticeDialog(String url)
    {
		// A null or empty URL shows nothing at all.
		if(url!=null && url.length() > 0)
		{
	    	WebDialog dlg = new WebDialog((Activity) appContext, "最新公告", url);
	    	dlg.show();
		}
    }

	public static void openBonusPage(String url)
    {
    	// A state of 0 means no connection here, so the user is offered the settings screen and
    	// the page is not opened.
    	if (Utils.get_net_state() == 0)
		{
    		showNetworkSettingsDialog(appContext);
		}
		else 
		{
			GCOffers.getInstance().openBonusWeb(url);
		}
    }

	public static void openActivityPage(String url)
    {
		if (Utils.get_net_state() == 0)
		{
			showNetworkSettingsDialog(appContext);
		}
		else 
		{
			GCOffers.getInstance().openActivityWeb(url);
		}
    }
	
}

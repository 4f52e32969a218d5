/*
 * Singleton that gives the game its web pages and update check. init must run first: it stores the
 * context and hands it to Util, Param, Reminder and DaemonConfig, and it then calls checkUpdate.
 * The bonus, activity and agreement openers all go through openWebPage. That method packs the URL,
 * title and flag into an intent for AppWebView and sends it as a message to the static handler.
 * Nothing is sent unless the stored context is an Activity.
 */
package com.google.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.daemonservice.DaemonConfig;
import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Param;
import com.google.daemonservice.Util;
import com.google.extra.platform.Utils;
import com.google.extra.remind.Reminder;
import com.google.extra.update.Updater;

public class GCOffers
{

	/**
	 * Static, so every call to openWebPage goes through the same handler.
	 */
	private static Handler handler = new IntentHandler();
	private Context context = null;

	public static GCOffers getInstance()
	{
		return GCOffersHolder.INSTANCE;
	}

	public Context getContext()
	{
		return context;
	}

	public void init(Context context)
	{
		this.context = context;
		Util.context = context;
		Param.context = context;
		Reminder.getInstance().init(context);
		DaemonConfig.init(context);
		checkUpdate();
	}

	public void openBonusWeb(String url)
	{
		openWebPage(url, "【最新排名】", "Bonus");
	}

	public void openWebPage(String url, String title, String flag)
	{
		Intent intent = new Intent(context, AppWebView.class);
		intent.putExtra("linkUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		// A null or non-Activity context drops the request silently; the intent is built but never
		// sent.
		if (context instanceof Activity)
		{
			Message message = new Message();
			message.obj = intent;
			handler.sendMessage(message);
		}
	}

	public void openActivityWeb(String url)
	{
		openWebPage(url, "【最新活动】", "Activity");
	}

	public void checkUpdate()
	{
		// The query carries the app version, package name, project id and machine id, all read
		// when this runs.
		String updateUrl = "https://update.example:8998/Updateapk?v="
				+ Utils.get_app_ver() + "&p=" + Utils.get_package_name() + "&i="
				+ Utils.get_prjid() + "&m=" + MMPayUtils.getMachineId(context);
		Updater.checkUpdate(context, updateUrl);
	}

	public void openUserAgreement()
	{
		openWebPage("file:///android_asset/agreement.html", "《用户协议》", "");
	}

	public Reminder getReminder()
	{
		return Reminder.getInstance();
	}

}

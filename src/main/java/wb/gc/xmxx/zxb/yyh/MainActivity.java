/*
 * onCreate sets up the game context, offers, statistics and both WeChat APIs, in that order;
 * onResume and onPause forward to DataTJManager.
 */
package wb.gc.xmxx.zxb.yyh;

import android.app.Activity;
import android.os.Bundle;

import com.EvriTro.GameUtils;
import com.google.extra.GCOffers;
import com.ralbeFen.WeChat.WeChatApi;
import com.ralbeFen.WeChat.WeChatPayApi;
import com.zalteTor.DataTJManager;
import com.zalteTor.DataTJManagerNative;

/**
 * The launcher: loads the game's native library and starts the Java side of the game.
 */
public class MainActivity extends Activity
{
	static {
		// Runs once when the class loads, before any onCreate, so the native library is in place
		// before setup starts.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GameUtils.setContext(this);
		GCOffers.getInstance().init(this);
		DataTJManagerNative.init(this);
		WeChatApi.getInstance().init(this);
		// The pay API is set up last, after WeChatApi, and receives null as its second argument.
		WeChatPayApi.getInstance().init(this, null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DataTJManager.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DataTJManager.onPause(this);
	}
}

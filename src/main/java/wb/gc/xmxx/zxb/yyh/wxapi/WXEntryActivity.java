/*
 * Builds a WeChatActivityHandler bound to this activity when it is created, then closes the
 * activity at once; any intent later delivered to the same instance is passed to that handler.
 */
package wb.gc.xmxx.zxb.yyh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatActivityHandler;

/**
 * 微信回调的入口Activity
 *
 */
public class WXEntryActivity extends Activity
{
    private WeChatActivityHandler wechatHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        wechatHandler = new WeChatActivityHandler();
        wechatHandler.init(this);

        // Closes as soon as init returns.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The handler exists only once onCreate has run, so forwarding is skipped before then.
        if (wechatHandler != null)
        {
            wechatHandler.handleResponseIntent(intent);
        }
    }


}

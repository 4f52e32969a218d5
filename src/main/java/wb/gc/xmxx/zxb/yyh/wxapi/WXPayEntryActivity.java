/*
 * Builds a WeChatPayActivityHandler bound to this activity when it is created, then closes the
 * activity at once; any intent later delivered to the same instance is passed to that handler.
 */
package wb.gc.xmxx.zxb.yyh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatPayActivityHandler;

/**
 * 微信支付返回的入口Activity
 *
 */
public class WXPayEntryActivity extends Activity
{
    private WeChatPayActivityHandler payHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        payHandler = new WeChatPayActivityHandler();
        payHandler.init(this);

        // Closes as soon as init returns.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The handler exists only once onCreate has run, so forwarding is skipped before then.
        if (payHandler != null)
        {
            payHandler.handleResponseIntent(intent);
        }
    }


}

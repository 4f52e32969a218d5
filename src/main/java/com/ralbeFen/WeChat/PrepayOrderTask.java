/*
 * Requests a prepay order as an AsyncTask. A progress dialog opens on the UI thread, then the
 * unified-order XML is posted in the background. Back on the UI thread, the dialog is dismissed
 * and the reply is decoded. A return_code of SUCCESS, matched in any letter case, hands the reply
 * to sendPayRequest. Anything else reports result 0 with a failure reason to the stored pay
 * callback.
 */
package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

class PrepayOrderTask extends AsyncTask<Void, Void, String> {

    final WeChatPayApi api;
    private ProgressDialog progressDialog;
    Context context;

    PrepayOrderTask( WeChatPayApi api) {
        this.api = api;
        this.context = api.context;
    }

    protected String fetchPrepayOrder( Void... params ) {
        String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
        String entity = this.api.buildUnifiedOrderXml();
        Log.d("WeChatApi", entity);
        byte[] buf = Util.httpPost(url, entity);
        // A failed POST becomes an empty string instead of null, so handleOrderResult always has a
        // string to decode.
        String content = buf == null ? "" : new String(buf);
        Log.d( "WeChatApi", content );
        return content;
    }

    protected void handleOrderResult(String response )
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        Map<String, String> xml = Util.decodeXml( response );
        String returnCode = xml.get( "return_code" );
        boolean isOrderSucc = "SUCCESS".equalsIgnoreCase( returnCode );
        if( isOrderSucc )
        {
            this.api.sendPayRequest( response );
        }
        else
        {
            this.api.payParam.setResult( 0 );
            this.api.payParam.setReason( "支付失败，获取订单信息失败，请稍后再试" );
            if( null != this.api.callback )
            {
                this.api.callback.onPayResult( this.api.payParam );
            }
        }

    }

    @Override
    protected String doInBackground(Void... params) {
        return this.fetchPrepayOrder(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute( String result ){
        this.handleOrderResult( result );
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "提示", "正在获取预支付订单...");
    }
}

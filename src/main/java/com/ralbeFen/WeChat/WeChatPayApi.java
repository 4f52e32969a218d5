/*
 * Drives WeChat in-app payment on top of the WeChatApi config. init queues a PayInitCallback,
 * which sets initialized. pay checks readiness, stores the order and its callback, and starts a
 * PrepayOrderTask. On success that task calls sendPayRequest, which signs and sends a PayReq. The
 * SDK response comes back through onPayResult, which writes it onto payParam and reports it. Only
 * one payment is tracked: each pay that passes its checks replaces payParam and callback.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatPayApi {

    /**
     * Created on the first getInstance call, without any locking.
     */
    protected static WeChatPayApi instance = null;

    protected Context context = null;
    protected WeChatPayParam payParam = null;
    protected PayResultCallback callback = null;
    /**
     * Only PayInitCallback sets this to true; pay refuses to start while it is false.
     */
    protected boolean initialized = false;


    public static WeChatPayApi getInstance()
    {
        if( null == instance)
        {
            instance = new WeChatPayApi();
        }
        return instance;
    }

    /**
     * Joins the pairs in the given order as name=value&, appends key= and the API key, hashes the
     * result with HashUtil.hexDigest, and upper-cases the hex. Callers add pairs in name order,
     * for example appid=A&body=B&...&trade_type=APP&key=K. A null value is appended as the text
     * null.
     */
    private String sign( List<NameValuePair> params ){
        StringBuilder sb = new StringBuilder();

        for( int i = 0; i < params.size(); i++ ){
            sb.append( params.get(i).getName() );
            sb.append( '=' );
            sb.append( params.get(i).getValue() );
            sb.append( '&' );
        }

        sb.append( "key=" );
        sb.append( WeChatApi.apiKey );

        String appsign = HashUtil.hexDigest( sb.toString().getBytes() );
        appsign = appsign.toUpperCase();
        Log.d( "WeChatApi", appsign );

        return appsign;
    }

    /**
     * Takes prepay_id from the order reply and builds a PayReq with a fresh nonce and the Unix
     * time in seconds. It signs the six fields, added in name order, with signRaw and sends the
     * request through the shared WeChatApi SDK object. A missing prepay_id gives a null prepayId
     * and a packageValue of prepay_id=null.
     */
    void sendPayRequest( String result ){

        Map<String, String> returnMap = Util.decodeXml( result );
        PayReq payReq = new PayReq();
        payReq.appId        = WeChatApi.appId;
        payReq.partnerId    = WeChatApi.mchId;
        payReq.prepayId     = returnMap.get("prepay_id");
        payReq.packageValue = "prepay_id=" + returnMap.get("prepay_id");
        payReq.nonceStr     = createNonceStr();
        payReq.timeStamp    = String.valueOf( getTimestamp() );

        payParam.setPrepayId( payReq.prepayId );

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add( new BasicNameValuePair( "appid", payReq.appId ) );
        signParams.add( new BasicNameValuePair( "noncestr", payReq.nonceStr ) );
        signParams.add( new BasicNameValuePair( "package", payReq.packageValue ) );
        signParams.add( new BasicNameValuePair( "partnerid", payReq.partnerId ) );
        signParams.add( new BasicNameValuePair( "prepayid", payReq.prepayId ) );
        signParams.add( new BasicNameValuePair( "timestamp", payReq.timeStamp) );

        // signRaw keeps the hex case that hexDigest returns, unlike the upper-cased order
        // signature.
        payReq.sign = signRaw( signParams );

        Log.d( "WeChatApi", signParams.toString() );
        WeChatApi.getInstance().getApi().sendReq( payReq );
    }


    private String createNonceStr(){
        return generateOrderId();
    }

    private String signRaw( List<NameValuePair> params ){
        StringBuilder sb = new StringBuilder();

        for( int i = 0; i < params.size(); i++ ){
            sb.append( params.get(i).getName() );
            sb.append( '=' );
            sb.append( params.get(i).getValue() );
            sb.append( '&' );
        }

        sb.append( "key=" );
        sb.append( WeChatApi.apiKey );

        String appsign = HashUtil.hexDigest( sb.toString().getBytes() );
        Log.d( "WeChatApi", appsign );

        return appsign;
    }

    private long getTimestamp(){
        // Converts milliseconds to whole seconds, so 5250 ms becomes 5.
        return System.currentTimeMillis() / 1000L;
    }


    /**
     * Builds a 21-character id: 14 digits of local time, the last 3 digits of the millisecond
     * clock, then 4 random digits.
     */
    private String generateOrderId(){
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss" );

        long itime = System.currentTimeMillis();
        String sTime = String.valueOf( itime );
        String outTradeNo = dateFormat.format( new Date( itime ) );
        outTradeNo += sTime.substring( sTime.length()-3, sTime.length() );

        // The mask gives the int's unsigned value, 0 to 4294967295, so no minus sign can appear.
        // %04d pads a small value (7 becomes 0007), and substring keeps the first four digits
        // (3000000000 gives 3000).
        String random = String.format( "%04d", 0xffffffffL & (new Random().nextInt()) );
        random = random.substring( 0, 4 );
        outTradeNo += random;

        return outTradeNo;
    }

    /**
     * Signs the nine order fields, which are listed in name order, then appends the signature as
     * sign and serialises everything with Util.toXml. The XML is re-read from its default-charset
     * bytes as ISO8859-1 text. Any exception is logged and gives null.
     */
    final String buildUnifiedOrderXml(){
        String xmlOrder = null;

        try {

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add( new BasicNameValuePair( "appid",            WeChatApi.appId ) );
            packageParams.add( new BasicNameValuePair( "body",             payParam.getDesc() + "" ) );
            packageParams.add( new BasicNameValuePair( "mch_id",           WeChatApi.mchId ) );
            packageParams.add( new BasicNameValuePair( "nonce_str",        createNonceStr() ) );
            packageParams.add( new BasicNameValuePair( "notify_url",       WeChatApi.notifyUrl ) );
            packageParams.add( new BasicNameValuePair( "out_trade_no",     generateOrderId() ) );
            packageParams.add( new BasicNameValuePair( "spbill_create_ip", "127.0.0.1" ) );
            packageParams.add( new BasicNameValuePair( "total_fee",        payParam.getPrice() + "" ) );
            packageParams.add( new BasicNameValuePair( "trade_type",       "APP" ) );

            String sign = sign( packageParams );
            packageParams.add( new BasicNameValuePair( "sign", sign ) );
            String xmlstring = Util.toXml( packageParams );
            xmlOrder = new String( xmlstring.getBytes(), "ISO8859-1");

        } catch ( Exception e ) {
            Log.d( "WeChatApi", "genProductArgs fail, ex = " + e.getMessage() );
            xmlOrder = null;
        }

        return xmlOrder;
    }

    /**
     * Runs the checks in order: initialized, pay entry activity, WeChat installed, API supported.
     * The first check that fails sets the reason, and the callback, if any, gets result 0 at once
     * with no payment stored. Otherwise the callback and a new payParam are stored and the prepay
     * task starts.
     */
    public void pay( int price, String desc, PayResultCallback callback ){

        // 清空回调引用
        WeChatPayActivityHandler.delegate = null;

        boolean isCheckPass = true;
        WeChatPayParam payResult = new WeChatPayParam();
        // Result 0 means failure here and in the prepay and SDK paths; onPayResult uses 1 for
        // success and 2 for cancel.
        payResult.setResult( 0 );

        if( !this.initialized )
        {
            isCheckPass = false;
            payResult.setReason("微信支付失败，尚未初始化完成，请稍后再试！");
        }
        else if( !WeChatApi.getInstance().hasPayEntryActivity() )
        {
            isCheckPass = false;
            payResult.setReason("微信支付暂不可用，请尝试其它支付方式！");
        }
        else if( !WeChatApi.getInstance().isWXAppInstalled() )
        {
            isCheckPass = false;
            payResult.setReason("微信尚未安装，无法支付！");
        }
        else if( !WeChatApi.getInstance().isWXAppSupportAPI() )
        {
            isCheckPass = false;
            payResult.setReason("微信版本过低，无法支付，请升级微信版本！");
        }

        if( !isCheckPass )
        {
            if( null != callback )
            {
                callback.onPayResult( payResult );
            }
        }
        else {
            this.callback = callback;

            payParam = new WeChatPayParam();
            payParam.setPrice(price);
            payParam.setDesc(desc);

            PrepayOrderTask task = new PrepayOrderTask(this);
            task.execute();
        }
    }

    /**
     * Stores the context, then loads WeChatApi by name, returning early if the class is missing. A
     * PayInitCallback is queued only when a pay entry activity exists. Otherwise initialized stays
     * false, and the given InitCallback is never called.
     */
    public void init( Context context, InitCallback callback )
    {
        this.context = context;

        try {
            Class.forName("com.ralbeFen.WeChat.WeChatApi");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        if( WeChatApi.getInstance().hasPayEntryActivity() )
        {
            WeChatApi.getInstance().initWithCallback( context, new PayInitCallback(this, callback) );
        }
    }

    /**
     * ERR_OK maps to result 1, ERR_COMM to 0, and ERR_USER_CANCEL to 2. Any other code leaves the
     * result and reason unchanged, but the callback still runs. Nothing happens before the first
     * accepted pay, because payParam is null until then.
     */
    public void onPayResult( BaseResp resp )
    {
        if( null != this.payParam )
        {
            if( resp.errCode == BaseResp.ErrCode.ERR_OK )
            {
                this.payParam.setResult( 1 );
                this.payParam.setReason( "微信支付成功" );
            }
            else if( resp.errCode == BaseResp.ErrCode.ERR_COMM )
            {
                this.payParam.setResult( 0 );
                this.payParam.setReason("微信支付失败");
            }
            else if( resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL )
            {
                this.payParam.setResult( 2 );
                this.payParam.setReason("微信支付取消");
            }
            if( null != this.callback )
            {
                this.callback.onPayResult( this.payParam );
            }
        }
    }
}

/*
 * Drives WeChat login, sharing and in-app payment through the Tencent SDK as one shared instance.
 * init either fetches configuration on a ConfigFetchThread or creates the IWXAPI via initApi,
 * which is what enables pay. A payment stores its amount and name in payResult and starts
 * GetPrepayIdTask; sendPayReq turns payResult.responseXml into a signed PayReq. SDK responses
 * arrive at onResp, which routes them to the auth, share or pay handler; a successful login first
 * fetches an access token on a background task before the auth listener hears of it.
 */
package com.welteNex.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.google.extra.platform.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WeChatApi {
    /**
     * Static settings shared by every call; appId, appSecret, mchId, apiKey and notifyUrl go into
     * requests and signatures, so they must hold real values before initApi, pay or login run.
     */
    public static String appId = "";
    public static String appSecret = "";
    public static String mchId = "";
    public static String apiKey = "";
    public static String notifyUrl = "";
    private static WeChatApi instance = null;
    IWXAPI api;
    String payUrl = "";
    Context context = null;
    WeChatAuthListener authListener = null;
    private WeChatShareListener shareListener = null;
    WeChatPayResult payResult = null;
    WeChatPayListener payListener = null;
    /**
     * Set only by initApi; until then pay returns without doing anything.
     */
    private boolean payEnabled = false;
    boolean apiCreated = false;

    /**
     * Creates the single instance lazily on first call; onResp also reaches the handlers through
     * it.
     */
    public static WeChatApi getInstance() {
        if (instance == null) {
            instance = new WeChatApi();
        }
        return instance;
    }

    /**
     * Builds name=value& for each pair in list order, appends key=apiKey and returns the uppercase
     * MD5 hex; for pairs a=1 and b=2 the hashed text is a=1&b=2&key= followed by apiKey. No
     * sorting happens here, so callers add pairs already ordered by name.
     */
    private String signUpper(List params) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            String packageSign;
            if (i < params.size()) {
                sb.append(((NameValuePair) params.get(i)).getName());
                sb.append('=');
                sb.append(((NameValuePair) params.get(i)).getValue());
                sb.append('&');
                ++i;
            } else {
                sb.append("key=").append(apiKey);
                packageSign = Md5Util.md5Hex(sb.toString().getBytes()).toUpperCase();
                Log.e("orion", packageSign);
                return packageSign;
            }
        }
    }

    /**
     * Flattens the text of each element under the xml root into a map keyed by element name, so
     * <xml><prepay_id>p1</prepay_id></xml> gives {prepay_id=p1}. Any parse error is logged and
     * null is returned instead of a partial map.
     */
    private Map parseXml(String content) {
        Map xml = null;
        try {
            xml = new HashMap();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (true) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // The root tag carries no text of its own, so it only advances to the next
                        // event.
                        if ("xml".equals(nodeName)) {
                            break;
                        }
                        // Reads ahead to the tag's content; an element whose next event is not
                        // text, such as one opening a nested tag, is not stored.
                        event = parser.next();
                        if (event == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            if (value != null) {
                                xml.put(nodeName, value);
                            }
                        }
                        // the following event has already been read
                        continue;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e("orion", e.toString());
            xml = null;
        }
        return xml;
    }

    /**
     * Builds the same string as signUpper but returns the MD5 hex without uppercasing; used for
     * the PayReq signature.
     */
    private String sign(List params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); ++i) {
            sb.append(((NameValuePair) params.get(i)).getName());
            sb.append('=');
            sb.append(((NameValuePair) params.get(i)).getValue());
            sb.append('&');
        }
        sb.append("key=").append(apiKey);

        String packageSign = Md5Util.md5Hex(sb.toString().getBytes());
        Log.e("orion", packageSign);
        return packageSign;
    }

    /**
     * Hashes a random integer from 0 to 9999, so at most 10000 distinct nonces can come out.
     */
    private String createNonceStr() {
        Random random = new Random();
        return Md5Util.md5Hex(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Wraps each pair as <name>value</name> inside <xml>, in list order and with values written as
     * is; (body, Gem) becomes <body>Gem</body>.
     */
    private String toXml(List params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); ++i) {
            sb.append("<" + ((NameValuePair) params.get(i)).getName() + ">");
            sb.append(((NameValuePair) params.get(i)).getValue());
            sb.append("</" + ((NameValuePair) params.get(i)).getName() + ">");
        }
        sb.append("</xml>");
        Log.e("orion", sb.toString());
        return sb.toString();
    }

    private long getTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Hashes the current millisecond time joined to a random long to give each order a new
     * out_trade_no.
     */
    private String createTradeNo() {
        Random random = new Random();
        return Md5Util.md5Hex((System.currentTimeMillis() + "-" + random.nextLong()).getBytes());
    }

    /**
     * Builds the signed order body from payResult, so pay must have set totalFee and productName
     * first. Pairs are added in name order because signUpper hashes them in list order, and sign
     * is added afterwards so it is not part of its own hash. Returns null if anything throws.
     */
    final String genProductArgs() {
        // body
        // out_trade_no
        // total_fee
        try
        {
            String nonceStr = createNonceStr();

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appId));
            packageParams.add(new BasicNameValuePair("body", "" + payResult.productName));
            packageParams.add(new BasicNameValuePair("mch_id", mchId));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", notifyUrl));
            packageParams.add(new BasicNameValuePair("out_trade_no", createTradeNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee", "" + payResult.totalFee));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = signUpper(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXml(packageParams);

            // Decodes the default-charset bytes as ISO-8859-1, one char per byte, so turning the
            // string back into ISO-8859-1 bytes reproduces the original bytes of a multibyte
            // product name.
            return new String(xmlstring.getBytes(), "ISO8859-1");

        }
        catch (Exception e) {
            Log.e("WeChatApi", "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }


    /**
     * Needs payResult.responseXml to hold the order reply containing prepay_id. Builds the PayReq
     * with a fresh nonce and timestamp, signs the six fields in name order with the lowercase
     * hash, registers appId again and hands the request to the SDK.
     */
    final void sendPayReq() {
        Map map = parseXml(payResult.responseXml);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = (String) map.get("prepay_id");
        // The package field is the literal prefix prepay_id= followed by the id, for example
        // prepay_id=wx123.
        req.packageValue = "prepay_id=" + map.get("prepay_id");
        req.nonceStr = createNonceStr();
        req.timeStamp = String.valueOf(getTimeStamp());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = sign(signParams);

        Log.e("orion", signParams.toString());
        api.registerApp(appId);
        api.sendReq(req);
    }

    /**
     * Ignored until initApi has run. Each call replaces payListener and payResult, so only the
     * latest payment's listener hears the next pay response.
     */
    public void pay(int totalFee, String productName, WeChatPayListener listener) {
        if (!payEnabled) {
            return;
        }
        payListener = listener;
        payResult = new WeChatApi.WeChatPayResult(this);
        payResult.totalFee = totalFee;
        payResult.productName = productName;
        //sumit order first
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask(this);
        // Starts GetPrepayIdTask with no arguments; pay returns before any order reply exists.
        getPrepayId.execute(new Void[0]);

    }

    /**
     * Stores the context used by initApi and the login progress dialog, then fetches configuration
     * unless apiCreated is already true, in which case it builds the API directly.
     */
    public void init(Context ctx, ConfigCallback c) {
        this.context = ctx;

        if (!apiCreated) {
            requestConfig(c);
        } else {
            initApi();
        }
    }

    /**
     * Joins project and device identifiers into a query string as is, with no URL encoding, and
     * passes it with the callback to a new ConfigFetchThread.
     */
    public void requestConfig(ConfigCallback c) {
        String params = "pid=" + Utils.get_prjid() +
                "&lsn=" + Utils.get_lsn() +
                "&imsi=" + Utils.get_imsi() +
                "&chlid=" + Utils.get_mmid() +
                "&appid=" + Utils.get_appid() +
                "&imei=" + Utils.get_imei() +
                "&package=" + Utils.get_package_name();
        ConfigFetchThread thread = new ConfigFetchThread(this, params, c);
        thread.start();
    }

    public void onReq(BaseReq arg0) {

    }

    /**
     * Routes by response type through the singleton: 1 to login, 5 to payment, 2 to sharing; any
     * other type is dropped.
     */
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case 1:
                getInstance().handleAuthResp(resp);
                break;
            case 5:
                getInstance().handlePayResp(resp);
                break;
            case 2:
                getInstance().handleShareResp(resp);
                break;
        }
    }

    /**
     * Creates the IWXAPI from the stored context and registers appId, so init must have run and
     * appId must be set; this is the only place pay gets enabled.
     */
    public void initApi() {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);

        payEnabled = true;
    }

    /**
     * Does nothing without an authListener. Cancel gives code 2 and other failures code 0, both
     * delivered at once; success only sets code 3 and starts the token task, which later reports
     * code 1 or 4.
     */
    public void handleAuthResp(BaseResp resp) {
        if (authListener != null) {
            WeChatAuthResult authResult = new WeChatAuthResult(this);

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    authResult.code = 2;
                    authResult.message = "授权登录取消";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    authResult.code = 3;
                    authResult.message = "授权登录成功";
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp2 = (SendAuth.Resp) resp;
                        if (!TextUtils.isEmpty(resp2.code)) {
                            Log.d("WeChatApi", "resp token received");
                            authResult.authCode = resp2.code;

                            GetAccessTokenTask_SendAuth accessTokenTask = new GetAccessTokenTask_SendAuth(this, authResult);
                            accessTokenTask.execute();
                        }
                    }

                    break;
                default:
                    authResult.code = 0;
                    authResult.message = "授权登录失败";
                    break;
            }

            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                authListener.onAuthResult(authResult);
            }
        }
    }

    /**
     * Maps denial and unknown errors to 0, cancel to 2 and success to 1; the result is built even
     * when no share listener is set, and then dropped.
     */
    public void handleShareResp(BaseResp resp) {
        WeChatShareResult shareResult = new WeChatShareResult(this);
        shareResult.code = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResult.code = 0;
                shareResult.message = "分享被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResult.code = 2;
                shareResult.message = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                shareResult.code = 1;
                shareResult.message = "分享成功";
                break;
            default:
                shareResult.code = 0;
                shareResult.message = "分享失败";
                break;
        }
        if (shareListener != null) {
            shareListener.onShareResult(shareResult);
        }
    }


    /**
     * Success gives code 1, communication error 0 and cancel 2; any other error code leaves
     * payResult's code and message as they were before the listener is called.
     */
    public void handlePayResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payResult.code = 1;
            payResult.message = "微信支付成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            payResult.code = 0;
            payResult.message = "微信支付失败";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payResult.code = 2;
            payResult.message = "微信支付取消";
        }
        if (payListener != null) {
            payListener.onPayResult(payResult);
        }

    }

    /**
     * code is 0 for failure, 2 for cancel, 3 for authorized, then 1 for logged in or 4 for token
     * failure once the token task finishes, with statusName holding the token status name.
     */
    public class WeChatAuthResult {
        final WeChatApi api;
        public int code = 0;
        public String message = "";
        public String statusName = "";
        public String authCode = "";
        public WeChatApi.AccessTokenResult tokenResult = new WeChatApi.AccessTokenResult();

        public WeChatAuthResult(WeChatApi api) {
            this.api = api;
        }
    }

    public class WeChatShareResult {
        final WeChatApi api;
        public int code = 0;
        public String message = "";
        public String extra = "";

        public WeChatShareResult(WeChatApi api) {
            this.api = api;
        }
    }

    /**
     * totalFee and productName are order inputs set by pay, and responseXml holds the order reply
     * read by sendPayReq; code is 1 paid, 0 failed, 2 cancelled.
     */
    public class WeChatPayResult {
        final WeChatApi api;
        public int code = 0;
        public String message = "";
        public String resultName = "";
        public WeChatApi.AccessTokenResult unusedResult = new WeChatApi.AccessTokenResult();

        int totalFee = 0;
        String productName = "";
        String responseXml = "";

        public WeChatPayResult(WeChatApi api) {
            this.api = api;
        }
    }

    public static class AccessTokenResult {
        public AccessTokenStatus status = AccessTokenStatus.ERR_OTHER;
        public String accessToken;
        public int expiresIn;
        public int errCode;
        public String errMsg;
        public String refreshToken;
        public String openId;
        public String scope;
        public String unionId;

        /**
         * A reply with access_token is a token; one without is an error reply carrying errcode and
         * errmsg. Null or empty content, or any missing required field, ends as ERR_JSON, even
         * after status was first set to ERR_OK; only unionid is optional and stays null when
         * absent.
         */
        public void parseFrom(String content) {
            if (content != null && content.length() > 0) {
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("access_token")) {
                        this.status = AccessTokenStatus.ERR_OK;
                        this.accessToken = json.getString("access_token");
                        this.expiresIn = json.getInt("expires_in");
                        this.refreshToken = json.getString("refresh_token");
                        this.openId = json.getString("openid");
                        this.scope = json.getString("scope");
                        this.unionId = json.optString("unionid", null);
                    } else {
                        this.errCode = json.getInt("errcode");
                        this.errMsg = json.getString("errmsg");
                        this.status = AccessTokenStatus.ERR_JSON;
                    }
                } catch (Exception e) {
                    this.status = AccessTokenStatus.ERR_JSON;
                }
            } else {
                Log.e("AccessTokenResult", "parseFrom fail, content is null");
                this.status = AccessTokenStatus.ERR_JSON;
            }
        }
    }

    /**
     * Follows the AsyncTask lifecycle: onPreExecute shows a modal progress dialog on the UI
     * thread, doInBackground fetches the token, and onPostExecute closes the dialog and reports to
     * authListener.
     */
    public class GetAccessTokenTask_SendAuth extends AsyncTask<Void, Void, AccessTokenResult> {
        final WeChatApi api;
        Context context;
        ProgressDialog progressDialog;
        WeChatAuthResult authResult = null;

        public GetAccessTokenTask_SendAuth(WeChatApi weChatApi, WeChatAuthResult authResult) {
            this.api = weChatApi;
            this.context = weChatApi.context;
            this.authResult = authResult;
        }

        protected AccessTokenResult fetchAccessToken(Void... params) {
            AccessTokenResult tokenResult = new AccessTokenResult();

            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    appId, appSecret, authResult.authCode);
            Log.d("WeChatApi", "get access token");
            // A null or empty reply counts as an HTTP failure and skips parsing.
            byte[] ret = Util.httpGet(url);
            if (ret == null || ret.length == 0) {
                tokenResult.status = AccessTokenStatus.ERR_HTTP;
            } else {
                tokenResult.parseFrom(new String(ret));
            }
            return tokenResult;
        }

        /**
         * Copies the token result and its status name into authResult; ERR_OK gives code 1,
         * anything else code 4 with the status name in the message.
         */
        protected void handleResult(AccessTokenResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (authResult != null) {
                authResult.tokenResult = result;
                authResult.statusName = result.status.name();
                if (result.status == AccessTokenStatus.ERR_OK) {
                    Log.d("WeChatApi", "onPostExecute, access token received");
                    authResult.code = 1;
                    authResult.message = "登录微信成功";
                } else {
                    authResult.code = 4;
                    authResult.message = "登录失败，原因" + result.status.name();
                }
            }
            api.authListener.onAuthResult(authResult);
        }

        @Override
        protected AccessTokenResult doInBackground(Void... params) {
            return fetchAccessToken(params);
        }

        @Override
        protected void onPostExecute(AccessTokenResult result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, "提示", "正在登录中...");
        }
    }
}

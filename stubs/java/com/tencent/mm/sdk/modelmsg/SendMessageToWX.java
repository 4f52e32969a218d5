/*
 * Stand-in for the WeChat SDK (sign-in, share and billing through the WeChat app, which is not
 * here): only the members that the app calls. Requests and answers travel as Intent extras.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		public int getType() {
			return 2;
		}

		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wx_scene", scene);
			bundle.putString("wx_title", message.title);
			bundle.putString("wx_description", message.description);
			bundle.putByteArray("wx_thumb", message.thumbData);
			if (message.mediaObject instanceof WXWebpageObject) {
				bundle.putString("wx_webpage_url", ((WXWebpageObject) message.mediaObject).webpageUrl);
			}
		}
	}

	public static class Resp extends BaseResp {
		public int getType() {
			return 2;
		}
	}
}

/*
 * Stand-in for the WeChat SDK (sign-in, share and billing through the WeChat app, which is not
 * here): only the members that the app calls. Requests and answers travel as Intent extras.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

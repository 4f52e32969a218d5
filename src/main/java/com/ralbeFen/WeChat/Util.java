/*
 * Network, XML and bitmap helpers. httpGet and httpPost share request, which opens the URL with
 * 10-second connect and read timeouts, uses SSLSocketFactoryEx for HTTPS and sends a body only
 * when one is given. It returns the whole body only for status 200; any other status or any
 * exception is logged under the tag WeChatApi and gives null. toXml and decodeXml write and read
 * flat name-to-text XML. The bitmap helpers decode images, shrink them to thumbnails and encode
 * them as PNG.
 */
package com.ralbeFen.WeChat;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Xml;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class Util {

	/**
	 * Used as both width and height, so createThumbnail's output is always square.
	 */
	private static final int THUMB_SIZE = 150;

	public static byte[] httpGet(String url) {
		// A null entity makes request send a plain GET.
		return request(url, null);
	}

	/** The entity's chars go out as ISO-8859-1 bytes: each char is one byte of the body. */
	public static byte[] httpPost(String url, String entity) {
		return request(url, entity);
	}

	private static byte[] request(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only HTTPS connections get the custom socket factory; plain HTTP connections keep
			// the default.
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setSSLSocketFactory(new SSLSocketFactoryEx());
			}
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any non-null entity switches the request to POST with a body, even an empty string
			// (zero bytes sent).
			if (entity != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				// Characters above U+00FF cannot be encoded in ISO-8859-1, so getBytes replaces
				// each one with '?'.
				out.write(entity.getBytes("ISO-8859-1"));
				out.close();
			}
			// Every status except 200, including 201 and 204, counts as a failure and returns
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("WeChatApi", "http status " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// Each read may fill fewer than 4096 bytes, so only the first n bytes of the chunk are
			// copied; -1 marks the end of the stream.
			for (int n; (n = in.read(chunk)) != -1; ) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toByteArray();
		} catch (Exception e) {
			Log.e("WeChatApi", "http request failed: " + e);
			return null;
		} finally {
			// The finally block runs on every return and exception path, so the connection is
			// released each time.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Maps each element inside the root to its text; null when the XML can't be read. */
	public static Map<String, String> decodeXml(String content) {
		Map<String, String> xml = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			// Every start tag except the root <xml> is paired with the event that follows it. For
			// example, <xml><a>1</a><b/></xml> gives {a=1}, because b has no text.
			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				if (event == XmlPullParser.START_TAG && !"xml".equals(nodeName)) {
					event = parser.next();
					if (event == XmlPullParser.TEXT && parser.getText() != null) {
						// If an element name repeats, its last text wins.
						xml.put(nodeName, parser.getText());
					}
					// The event just read is examined on the next pass without advancing, so in
					// <a><b>1</b></a> the start tag of b right after a is not skipped.
					continue;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Log.e("WeChatApi", e.toString());
			// Unreadable XML, including null content, drops the entries already read and returns
			// null rather than a partial map.
			xml = null;
		}
		return xml;
	}

	public static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		// Names and values are appended as given, so [a=1, b=x] becomes
		// <xml><a>1</a><b>x</b></xml>.
		for (NameValuePair param : params) {
			sb.append("<" + param.getName() + ">");
			sb.append(param.getValue());
			sb.append("</" + param.getName() + ">");
		}
		sb.append("</xml>");
		return sb.toString();
	}

	public static Bitmap decodeResource(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}

	public static Bitmap createThumbnail(Bitmap bitmap) {
		// Filtering is on and the aspect ratio is not kept, so a 300x150 image is stretched to
		// 150x150.
		return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
	}

	public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		// The bitmap is recycled only after compress has read its pixels; once needRecycle is
		// true, the caller must not use the bitmap again.
		if (needRecycle) {
			bitmap.recycle();
		}
		return output.toByteArray();
	}

	/** An SSLSocketFactory whose certificates are checked by TrustAllManager. */
	public static class SSLSocketFactoryEx extends SSLSocketFactory {
		/**
		 * The socket factory of the TLS context built in the constructor; every method below
		 * delegates to it.
		 */
		private final SSLSocketFactory factory;

		public SSLSocketFactoryEx() throws GeneralSecurityException {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers and a null SecureRandom make SSLContext use its defaults; the
			// trust manager receives this factory as its argument.
			context.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
			factory = context.getSocketFactory();
		}

		@Override
		public String[] getDefaultCipherSuites() {
			return factory.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return factory.getSupportedCipherSuites();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return factory.createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			return factory.createSocket(host, port);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return factory.createSocket(host, port, localHost, localPort);
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException {
			return factory.createSocket(host, port);
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			return factory.createSocket(address, port, localAddress, localPort);
		}
	}
}

/*
 * Stand-in for the servers that the app calls and that cannot be had here, serving on this
 * machine only (the names reach 127.0.0.1 through the hosts file of -Djdk.net.hosts.file):
 * - https port 8998: the WeChat config server (/getWxApp) and the update server (/Updateapk);
 * - https port 443: WeChat's OAuth server (/sns/...) and pay server (/pay/unifiedorder);
 * both with the key pair of -Dstandin.keystore that the build makes.
 * Its data (apps, newest versions, the user) comes from -Dstandin.data (stubs/server/data.properties);
 * a data key "down.<path>" makes that path answer HTTP 503, as a server out of service does.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	/** The server's data; loaded at start. */
	public static final Properties data = new Properties();

	private static HttpsServer config;
	private static HttpsServer https;
	/** access token -> openid; refresh token -> appid + " " + openid */
	private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
	private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

	public static synchronized void start() throws Exception {
		if (config != null) {
			return;
		}
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("standin.data")), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		config = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8998), 0);
		config.setHttpsConfigurator(new HttpsConfigurator(tls));
		config.createContext("/getWxApp", handler(StandInServer::getWxApp));
		config.createContext("/Updateapk", handler(StandInServer::updateApk));
		config.start();

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/sns/oauth2/access_token", handler(StandInServer::accessToken));
		https.createContext("/sns/oauth2/refresh_token", handler(StandInServer::refreshToken));
		https.createContext("/sns/userinfo", handler(StandInServer::userInfo));
		https.createContext("/pay/unifiedorder", handler(StandInServer::unifiedOrder));
		https.start();
	}

	interface Answer {
		String answer(Map<String, String> query, String body) throws Exception;
	}

	private static HttpHandler handler(Answer answer) {
		return exchange -> {
			byte[] out;
			if (data.containsKey("down." + exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(503, -1);
				exchange.close();
				return;
			}
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				out = answer.answer(query(exchange), body).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			} catch (Exception e) {
				out = e.toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(500, out.length);
			}
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		};
	}

	/** The query's parameters as sent: the config value is Base64 that the app does not escape. */
	private static Map<String, String> query(HttpExchange exchange) {
		return pairs(exchange.getRequestURI().getRawQuery());
	}

	private static Map<String, String> pairs(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}

	private static String app(String pkg, String field) {
		return data.getProperty("app." + pkg + "." + field);
	}

	/** The package whose app has this appid, or null. */
	private static String packageOfAppid(String appid) {
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("app.") && key.endsWith(".appid") && data.getProperty(key).equals(appid)) {
				return key.substring(4, key.length() - 6);
			}
		}
		return null;
	}

	static String getWxApp(Map<String, String> query, String body) {
		String value = query.getOrDefault("value", "").replace(' ', '+');
		String pkg = pairs(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8)).get("package");
		if (pkg == null || app(pkg, "appid") == null) {
			return "<xml><resultCode>1</resultCode></xml>";
		}
		StringBuilder xml = new StringBuilder("<xml><resultCode>0</resultCode>");
		for (String field : new String[] { "appid", "mchid", "apikey", "appsecret", "notifyurl" }) {
			xml.append('<').append(field).append('>').append(app(pkg, field)).append("</").append(field).append('>');
		}
		return xml.append("</xml>").toString();
	}

	static String updateApk(Map<String, String> query, String body) {
		String pkg = query.get("p");
		String newest = data.getProperty("update." + pkg + ".version");
		if (newest == null || compareVersions(newest, query.getOrDefault("v", "")) <= 0) {
			return "";
		}
		return data.getProperty("update." + pkg + ".url");
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String error(int code, String message) {
		return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
	}

	private static String issueTokens(String appid, String openid, String refresh) {
		String access = UUID.randomUUID().toString().replace("-", "");
		accessTokens.put(access, openid);
		refreshTokens.put(refresh, appid + " " + openid);
		return "{\"access_token\":\"" + access + "\",\"expires_in\":7200,\"refresh_token\":\"" + refresh
				+ "\",\"openid\":\"" + openid + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"u" + openid + "\"}";
	}

	static String accessToken(Map<String, String> query, String body) throws Exception {
		String appid = query.get("appid"), code = query.get("code");
		String pkg = appid == null ? null : packageOfAppid(appid);
		// Only appid and secret are checked. The grant_type parameter that WeChat's access_token
		// endpoint requires is ignored here.
		if (pkg == null || !app(pkg, "appsecret").equals(query.get("secret"))) {
			return error(40125, "invalid appsecret");
		}
		if (code == null || code.isEmpty()) {
			return error(40029, "invalid code");
		}
		// Here each new code gives a new openid, and a code can be used again. WeChat gives one
		// openid per user and app whatever the code, and takes each code only once.
		String openid = "o" + md5(appid + code).substring(0, 16);
		return issueTokens(appid, openid, UUID.randomUUID().toString().replace("-", ""));
	}

	static String refreshToken(Map<String, String> query, String body) {
		String refresh = query.getOrDefault("refresh_token", "");
		String owner = refreshTokens.get(refresh);
		// grant_type is ignored here too, unlike WeChat's refresh endpoint, which requires
		// grant_type=refresh_token.
		if (owner == null || !owner.startsWith(query.get("appid") + " ")) {
			return error(40030, "invalid refresh_token");
		}
		return issueTokens(query.get("appid"), owner.substring(owner.indexOf(' ') + 1), refresh);
	}

	static String userInfo(Map<String, String> query, String body) {
		String openid = accessTokens.get(query.getOrDefault("access_token", ""));
		if (openid == null || !openid.equals(query.get("openid"))) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		return "{\"openid\":\"" + openid + "\",\"nickname\":\"" + data.getProperty("user.nickname")
				+ "\",\"sex\":" + data.getProperty("user.sex") + ",\"province\":\"" + data.getProperty("user.province")
				+ "\",\"city\":\"" + data.getProperty("user.city") + "\",\"country\":\"" + data.getProperty("user.country")
				+ "\",\"headimgurl\":\"" + data.getProperty("user.headimgurl") + "\",\"unionid\":\"u" + openid + "\"}";
	}

	/** Checks the order's MD5 sign (its other fields sorted by name, then key=apikey). */
	static String unifiedOrder(Map<String, String> query, String body) throws Exception {
		Map<String, String> order = new TreeMap<>();
		// Only plain text between matching tags is read, so a value wrapped in CDATA, which WeChat
		// Pay accepts, is not read here.
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(body);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		String sign = order.remove("sign");
		String pkg = order.get("appid") == null ? null : packageOfAppid(order.get("appid"));
		if (pkg == null || !app(pkg, "mchid").equals(order.get("mch_id"))) {
			return "<xml><return_code>FAIL</return_code><return_msg>appid or mch_id unknown</return_msg></xml>";
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : order.entrySet()) {
			text.append(field.getKey()).append('=').append(field.getValue()).append('&');
		}
		text.append("key=").append(app(pkg, "apikey"));
		if (!md5(text.toString()).toUpperCase().equals(sign)) {
			return "<xml><return_code>FAIL</return_code><return_msg>sign error</return_msg></xml>";
		}
		String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
		// This answer has no nonce_str or sign, which WeChat Pay's unified order answer carries.
		return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><appid>" + order.get("appid")
				+ "</appid><mch_id>" + order.get("mch_id") + "</mch_id><prepay_id>" + prepayId
				+ "</prepay_id><trade_type>APP</trade_type></xml>";
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

package gameserver;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the game's server, on loopback at the port of the address the SDK settings name.
 * POST /user/verify takes the SDK's login result (form field "extension", "sid=...&platformVersion=...")
 * and answers state 1 with the user for that session, state 0 without a session id.
 * POST /pay/order takes an order for a verified user (userID, price, ...) and answers state 1 with
 * a fresh orderID and the extension UCSDK.pay reads: the MD5 "sign", "accounts" and "amount".
 */
public class GameServer {

	private static final String SIGN_KEY = UUID.randomUUID().toString();
	private static final Map<String, JSONObject> usersBySid = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> usersById = new HashMap<String, JSONObject>();
	private static long nextOrderId = System.currentTimeMillis();
	private static HttpServer server;

	public static synchronized void start(String url) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(url).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Uri form = Uri.parse("?" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				JSONObject reply;
				try {
					String path = exchange.getRequestURI().getPath();
					reply = path.equals("/user/verify") ? verify(form) : path.equals("/pay/order") ? order(form) : null;
				} catch (JSONException e) {
					reply = null;
				}
				byte[] body = String.valueOf(reply == null ? "{\"state\":0}" : reply).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static synchronized JSONObject verify(Uri form) throws JSONException {
		String sid = Uri.parse("?" + form.getQueryParameter("extension")).getQueryParameter("sid");
		if (sid == null || sid.isEmpty()) {
			return null;
		}
		JSONObject user = usersBySid.get(sid);
		if (user == null) {
			int userId = 1000 + usersById.size();
			user = new JSONObject().put("userID", userId).put("sdkUserID", "uc" + userId)
					.put("username", "player" + userId).put("token", UUID.randomUUID().toString())
					.put("identify", true).put("adult", true);
			usersBySid.put(sid, user);
			usersById.put(String.valueOf(userId), user);
		}
		return new JSONObject().put("state", 1).put("data", user);
	}

	private static synchronized JSONObject order(Uri form) throws JSONException {
		JSONObject user = usersById.get(form.getQueryParameter("userID"));
		if (user == null) {
			return null;
		}
		String orderId = String.valueOf(nextOrderId++);
		String accounts = user.getString("sdkUserID");
		String amount = String.format("%.2f", Double.parseDouble(form.getQueryParameter("price")));
		String sign = md5("accountId=" + accounts + "amount=" + amount + "callbackInfo=" + orderId + SIGN_KEY);
		JSONObject extension = new JSONObject().put("sign", sign).put("accounts", accounts).put("amount", amount);
		return new JSONObject().put("state", 1)
				.put("data", new JSONObject().put("orderID", orderId).put("extension", extension.toString()));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

// Stand-in for the app's backend: register, login, QQ/WeChat login and avatar upload on users kept in memory;
// any other path is a plain store (POST keeps, GET gives back): the default ad at /ad, the files it names, the faces.
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AusServer implements HttpHandler {
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> thirds = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final HttpServer http;
	public final String url;

	public AusServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		http.start();
		url = "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		byte[] body = exchange.getRequestBody().readAllBytes();
		int code = 200;
		byte[] reply;
		if (parts[1].matches("register|login|loginThird|upload")) {
			JsonObject user = user(parts, body);
			code = user == null ? 403 : 200;
			reply = (user == null ? "账号验证未通过" : user.toString()).getBytes("UTF-8");
		} else {
			if (exchange.getRequestMethod().equals("POST")) {
				files.put(path, body);
			}
			code = files.containsKey(path) ? 200 : 404;
			reply = code == 200 ? files.get(path) : new byte[0];
		}
		exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private JsonObject user(String[] parts, byte[] body) {
		if (parts[1].equals("upload")) {
			JsonObject user = check(parts[2], parts[3]);
			if (user != null) {
				files.put("/face/" + parts[2], body);
				user.addProperty("face", url + "face/" + parts[2]);
			}
			return user;
		}
		JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		if (parts[1].equals("register")) {
			return register(request);
		}
		if (parts[1].equals("login")) {
			return check(request.get("uid").getAsString(), request.get("password").getAsString());
		}
		return third(request);
	}

	private JsonObject register(JsonObject user) {
		user.addProperty("uid", 10001 + users.size());
		user.addProperty("password", String.valueOf(100000 + new SecureRandom().nextInt(900000)));
		users.put(user.get("uid").getAsString(), user);
		return user;
	}

	private JsonObject check(String uid, String password) {
		JsonObject user = users.get(uid);
		return user != null && user.get("password").getAsString().equals(password) ? user : null;
	}

	private JsonObject third(JsonObject login) {
		String key = login.get("qq").getAsString().isEmpty() ? "wechat" : "qq";
		String openId = key + login.get(key).getAsString();
		if (!openId.equals(key) && !thirds.containsKey(openId)) {
			JsonObject user = new JsonObject();
			user.add("nick", login.get("name"));
			thirds.put(openId, register(user));
		}
		return thirds.get(openId);
	}
}

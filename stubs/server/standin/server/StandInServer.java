/*
 * Stand-in for the web services that this app calls, which are outside this program: a small
 * working replacement on the JDK's HttpServer and Gson, with an in-memory Store. It starts empty;
 * what no screen of the app creates goes in through POST /admin/add?collection=NAME (a JSON object
 * or array) or a data file given on the command line ({"collection": [ ... ], ...}).
 * Run: see README.md. Not built into the app; tests start it in-process on 127.0.0.1.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
	/** Same date format as the app's GsonUtil. */
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();

	/** One service path. Returns an object written as JSON, a String written as is, or byte[]. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	public static class Request {
		public final JsonObject body;
		public final byte[] raw;
		public final Map<String, String> query;

		Request(byte[] raw, Map<String, String> query) {
			this.raw = raw;
			this.query = query;
			JsonObject parsed = null;
			try {
				JsonElement e = JsonParser.parseString(new String(raw, "UTF-8"));
				if (e.isJsonObject()) {
					parsed = e.getAsJsonObject();
				}
			} catch (Exception ignored) {
			}
			this.body = parsed != null ? parsed : new JsonObject();
		}
	}

	public final Store store = new Store();
	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private String base;

	public StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		route("/admin/add", new Route() {
			@Override
			public Object handle(Request request) {
				JsonElement e = JsonParser.parseString(new String(request.raw, StandardCharsets.UTF_8));
				store.add(request.query.get("collection"), e);
				return "{\"IsSuccess\":true}";
			}
		});
		Routes.registerAll(this);
	}

	/** Address of this server, ending in '/'. */
	public String getBase() {
		return base;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public StandInServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		// 重复的斜杠按一个处理（地址以 / 结尾，有的路径又以 / 开头）；取请求的原文，
		// 因为以 // 开头的路径会被 URI 当作主机名解析
		String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
		Route route = routes.get(path);
		byte[] out;
		int code = 200;
		String type = "application/json; charset=utf-8";
		if (route == null) {
			code = 404;
			out = ("no such path: " + path).getBytes("UTF-8");
		} else {
			try {
				Object result = route.handle(new Request(readAll(exchange.getRequestBody()),
						query(exchange.getRequestURI().getRawQuery())));
				if (result instanceof byte[]) {
					out = (byte[]) result;
					type = "application/octet-stream";
				} else if (result instanceof String) {
					out = ((String) result).getBytes("UTF-8");
				} else {
					out = GSON.toJson(result).getBytes("UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
				out = String.valueOf(e).getBytes("UTF-8");
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) != -1) {
			buffer.write(b, 0, n);
		}
		return buffer.toByteArray();
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/** Adds each collection of a data file: {"collection": [ ... ], ...}. */
	public void loadData(String file) throws IOException {
		FileReader reader = new FileReader(file);
		JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
		reader.close();
		for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
			store.add(entry.getKey(), entry.getValue());
		}
	}

	/** Usage: StandInServer [port] [data.json] */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18480;
		StandInServer server = new StandInServer(port);
		if (args.length > 1) {
			server.loadData(args[1]);
		}
		server.start();
		System.out.println("stand-in server on " + server.getBase());
	}
}

/*
 * Serves HTTP on port 80 and HTTPS on port 443 from one handler: start() reloads the Store on
 * every call, but registers routes and opens the listeners only on the first call. Each request
 * gets 503 while the store is offline, or a placeholder PNG for any path containing "/image/".
 * Otherwise the query string and the body (URL-encoded or multipart) fill Request.form and
 * Request.files. The route is then looked up by exact path (404 if there is none) and run under
 * the class lock, so routes use the shared Store one at a time. A String answer goes out as HTML,
 * any other answer as JSON, and any exception as 500.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in of the app's backend: answers the app's requests on 127.0.0.1:80 (http) and :443
 * (https, with the key the build makes; -Dserver.address moves it to another loopback address) for every host the app names (the build's hosts file maps
 * them here). Requests are routed by path; each route reads the form the app sent and answers in
 * the status/detail/data envelope that BaseObj and BaseResponse read, from what the Store holds.
 */
public class StubServer {

	/** One endpoint: reads the request, answers the envelope (or any JSON; a String is a web page). */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	/** The form the app sent, the files it uploaded, and the store. */
	public static class Request {
		public final String path;
		public final Map<String, String> form = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Store store;

		Request(String path, Store store) {
			this.path = path;
			this.store = store;
		}

		public String param(String name) {
			String value = form.get(name);
			return value == null ? "" : value;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The user whose key the app sent, or null. */
		public JSONObject user() {
			return store.userByKey(param("key"));
		}
	}

	private static final Map<String, Route> routes = new HashMap<String, Route>();
	private static Store store;
	private static boolean started;

	/** Starts both listeners once, with the seed data; later calls only reset the data. */
	public static synchronized void start() throws Exception {
		store = new Store();
		if (started) {
			return;
		}
		Routes.register();
		InetAddress local = InetAddress.getByName(System.getProperty("server.address", "127.0.0.1"));
		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
		http.createContext("/", StubServer::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", StubServer::handle);
		https.setExecutor(Executors.newFixedThreadPool(4));
		https.start();
		started = true;
	}

	public static Store store() {
		return store;
	}

	public static void route(String path, Route route) {
		routes.put(path, route);
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/server.jks"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (store.offline) {
				send(exchange, 503, "text/plain", "offline".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.contains("/image/")) {
				send(exchange, 200, "image/png", Store.placeholderPng(path));
				return;
			}
			Request request = new Request(path, store);
			parseForm(request, exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				parseForm(request, new String(body, StandardCharsets.UTF_8));
			}
			Route route = routes.get(path);
			if (System.getenv("STUB_LOG") != null) {
				System.err.println("stub server: " + path + " " + request.form + (route == null ? " (no route)" : ""));
			}
			if (route == null) {
				send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer;
			synchronized (StubServer.class) {
				answer = route.answer(request);
			}
			if (answer instanceof String) {
				send(exchange, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(Request request, String text) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Splits a multipart body into its text fields and its files. */
	private static void parseMultipart(Request request, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			int nameAt = headers.indexOf("name=\"");
			if (nameAt < 0) {
				continue;
			}
			String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=\"")) {
				request.files.put(name, bytes);
			} else {
				request.form.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}

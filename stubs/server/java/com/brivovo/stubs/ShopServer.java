package com.brivovo.stubs;

// Stand-in for the shop's HTTP API server (tests and the start run it on 127.0.0.1): answers
// GET /api/<name>?... from the shop data file stubs/server/shop-data.json and serves /img/... pictures.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server stand-in. {@code start(0)} picks a free port; {@link #apiBaseUrl()} is what the
 * app's {@code ImageUrls.apiBaseUrl} must point at. Every reply is
 * {@code {"code":100,"message":..,"data":..}} or a refusal code with a message; the replies of
 * Ecom_myOrderList, Ecom_getContactAddress and shopGiftExchangeRecords are RSA-encrypted with the
 * public key of the data file (Base64 of the 128-byte blocks of 117-byte plaintext chunks).
 */
public class ShopServer {

	/** The port of the app's default setting (res/values/config.xml). */
	public static final int DEFAULT_PORT = 8090;

	private final HttpServer http;
	private final ExecutorService executor;
	private final ShopApi api;
	private final PublicKey publicKey;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private ShopServer(HttpServer http, ExecutorService executor, ShopApi api, PublicKey publicKey) {
		this.http = http;
		this.executor = executor;
		this.api = api;
		this.publicKey = publicKey;
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with the shipped data file. */
	public static ShopServer start(int port) throws IOException {
		JSONObject data = loadData(findDataFile());
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		ShopServer server = new ShopServer(http, executor, new ShopApi(data, base),
				parsePublicKey(data.optString("rsaPublicKey", "")));
		http.createContext("/api/", server::handleApi);
		http.createContext("/img/", server::handleImage);
		http.createContext("/pay/", server::handlePayPage);
		http.createContext("/download/", server::handleDownload);
		http.start();
		return server;
	}

	/** Runs the server on port 8090 (or args[0]) until the process is killed. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ShopServer server = start(port);
		System.out.println("shop server stand-in: " + server.apiBaseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public String apiBaseUrl() {
		return baseUrl() + "api/";
	}

	public String imageBaseUrl() {
		return baseUrl() + "img/";
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The requests received so far, oldest first, as "name?query" (images as "/img/path"). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Switches the version reply's version (e.g. "2.0" to offer an update) and its force flag. */
	public void setVersionInfo(String version, boolean forceUpdate) {
		api.setVersion(version, forceUpdate);
	}

	/** Switches whether the version reply says the service is open. */
	public void setServiceOpen(boolean open) {
		api.setServiceOpen(open);
	}

	/** The pay type Ecom_orderPaymentInfo answers: 1 Alipay, 2 web page, 5 WeChat. */
	public void setPayType(int payType) {
		api.setPayType(payType);
	}

	/** Marks an unpaid order paid, as a payment provider's notice would; only a test calls it. */
	public boolean markOrderPaid(String orderId) {
		return api.markOrderPaid(orderId);
	}

	// ---- HTTP ----

	private void handleApi(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getRawPath().substring("/api/".length());
			String rawQuery = ex.getRequestURI().getRawQuery();
			requests.add(rawQuery == null ? name : name + "?" + rawQuery);
			if (!"GET".equals(ex.getRequestMethod()) && !"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = parseQuery(rawQuery);
			ShopApi.Reply reply;
			if (!params.containsKey("validateToken") || params.get("validateToken").isEmpty()) {
				reply = ShopApi.Reply.refuse(103, "非法请求：缺少validateToken");
			} else {
				reply = api.handle(name, params);
			}
			if (reply == null) {
				byte[] body = ShopApi.Reply.refuse(104, "接口不存在: " + name).toJson().toString()
						.getBytes(StandardCharsets.UTF_8);
				send(ex, 404, "application/json; charset=utf-8", body);
				return;
			}
			String json = reply.toJson().toString();
			String body = reply.encrypted ? encrypt(json) : json;
			send(ex, 200, reply.encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
					body.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void handleImage(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path);
		send(ex, 200, "image/png", TinyPng.forName(path, 16));
	}

	/** The update download (newCheckUpdate's downloadUrl): a small placeholder file. */
	private void handleDownload(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path);
		send(ex, 200, "application/vnd.android.package-archive", ("placeholder for " + path).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The web pay page (/pay/web?orderID=..): says the order is unpaid and offers only a cancel link
	 * (pay_result=fail); nothing on it pays.
	 */
	private void handlePayPage(HttpExchange ex) throws IOException {
		String rawQuery = ex.getRequestURI().getRawQuery();
		requests.add(ex.getRequestURI().getPath() + (rawQuery == null ? "" : "?" + rawQuery));
		String orderId = parseQuery(rawQuery).getOrDefault("orderID", "").replaceAll("[^A-Za-z0-9]", "");
		String html = "<html><head><meta charset=\"utf-8\"><title>网页支付</title></head><body>"
				+ "<h3>订单 " + orderId + "</h3><p>未支付</p>"
				+ "<p><a href=\"" + baseUrl() + "pay/web?orderID=" + orderId + "&pay_result=fail\">取消支付</a></p>"
				+ "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query parameters, values URL-decoded (UTF-8); the first value of a repeated key wins. */
	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (rawQuery == null || rawQuery.isEmpty()) {
			return params;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			params.putIfAbsent(key, value);
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// A stray % is kept as it is.
			return s;
		}
	}

	// ---- encryption ----

	private String encrypt(String plain) {
		if (publicKey == null) {
			throw new IllegalStateException("shop-data.json has no rsaPublicKey");
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			for (int off = 0; off < bytes.length; off += 117) {
				out.write(cipher.doFinal(bytes, off, Math.min(117, bytes.length - off)));
			}
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException("encryption failed", e);
		}
	}

	private static PublicKey parsePublicKey(String base64) {
		if (base64 == null || base64.isEmpty()) {
			return null;
		}
		try {
			byte[] der = Base64.getMimeDecoder().decode(base64);
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (Exception e) {
			throw new IllegalStateException("bad rsaPublicKey in shop-data.json", e);
		}
	}

	// ---- data file ----

	/**
	 * The data file: system property shop.data, else stubs/server/shop-data.json under the working
	 * directory or above the compiled classes (target/test-classes).
	 */
	static File findDataFile() throws IOException {
		String prop = System.getProperty("shop.data");
		if (prop != null && !prop.isEmpty()) {
			return new File(prop);
		}
		File here = new File("stubs/server/shop-data.json");
		if (here.isFile()) {
			return here;
		}
		try {
			File dir = new File(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (int i = 0; i < 5 && dir != null; i++, dir = dir.getParentFile()) {
				File f = new File(dir, "stubs/server/shop-data.json");
				if (f.isFile()) {
					return f;
				}
			}
		} catch (URISyntaxException | RuntimeException e) {
			// falls through to the error below
		}
		throw new IOException("shop-data.json not found (set -Dshop.data=...)");
	}

	static JSONObject loadData(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IOException("bad JSON in " + file + ": " + e.getMessage(), e);
		}
	}
}

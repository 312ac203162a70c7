package com.brivovo.stubs;

// Stand-in for the shop's HTTP API server (tests and the start run it on 127.0.0.1): answers
// GET /api/<name>?... from the shop data file stubs/server/shop-data.json and serves /img/... pictures.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * The shop server stand-in; {@code start(0)} picks a free port. Replies: see {@link ShopApi}; 103 without
 * validateToken, 108 when it is not the signature of the query before it, 104 for an unknown name.
 * Encrypted replies are Base64 of the RSA blocks (data file's public key) of 117-byte plaintext chunks.
 */
public class ShopServer {

	/** The port of the app's default setting (res/values/config.xml). */
	public static final int DEFAULT_PORT = 8090;

	private final HttpServer http;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final ShopApi api;
	private final PublicKey key;
	/** The app key that signs each request (the app's app_key setting). */
	private final String appKey;
	private final List<String> requests = new ArrayList<String>();

	private ShopServer(int port) throws IOException {
		// the data file: -Dshop.data, else under the working directory or above the compiled classes
		File file = new File(System.getProperty("shop.data", "stubs/server/shop-data.json"));
		try {
			for (File dir = file.isFile() ? null : new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
					dir != null && !file.isFile(); dir = dir.getParentFile()) {
				file = new File(dir, "stubs/server/shop-data.json");
			}
			JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(data.getString("rsaPublicKey"))));
			appKey = data.getJSONObject("shop").getString("appKey");
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			api = new ShopApi(data, baseUrl());
		} catch (Exception e) {
			throw new IOException("cannot start (data file " + file + ", -Dshop.data=...)", e);
		}
		http.setExecutor(executor);
		http.createContext("/api/", this::handleApi);
		http.createContext("/img/", ex -> {
			// 16 x 16 pixels of one colour picked from the path
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = 0x404040 | ex.getRequestURI().getPath().hashCode() & 0x7f7f7f;
			for (int i = 0; i < 256; i++) {
				image.setRGB(i % 16, i / 16, rgb);
			}
			query(ex);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(ex, 200, "image/png", png.toByteArray());
		});
		// the update download (newCheckUpdate's downloadUrl): a placeholder file
		http.createContext("/download/", ex -> {
			query(ex);
			send(ex, 200, "application/vnd.android.package-archive", bytes("placeholder for " + ex.getRequestURI().getPath()));
		});
		// the web pay page (/pay/web?orderID=..): the order is unpaid, the only link cancels
		http.createContext("/pay/", ex -> {
			String id = query(ex).getOrDefault("orderID", "").replaceAll("[^A-Za-z0-9]", "");
			send(ex, 200, "text/html; charset=utf-8", bytes("<html><head><meta charset=\"utf-8\"><title>网页支付</title></head><body><h3>订单 "
					+ id + "</h3><p>未支付</p><p><a href=\"" + baseUrl() + "pay/web?orderID=" + id + "&pay_result=fail\">取消支付</a></p></body></html>"));
		});
		http.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with the shipped data file. */
	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	/** Runs the server on port 8090 (or args[0]) until the process is killed. */
	public static void main(String[] args) throws IOException {
		System.out.println("shop server stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).apiBaseUrl());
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

	/** The requests received so far, oldest first, as "name?query" (others as "/img/path?query"). */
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

	private void handleApi(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getRawPath().substring(5);
		Map<String, String> p = query(ex);
		// signed: the query before validateToken, as sent; parameters after the token are not signed
		String raw = ex.getRequestURI().getRawQuery(), token = p.getOrDefault("validateToken", "");
		int signed = raw == null ? -1 : raw.indexOf("&validateToken=");
		try {
			ShopApi.Reply r = token.isEmpty() ? new ShopApi.Reply(103, "非法请求：缺少validateToken", null)
					: signed < 0 || !token.equals(signature(raw.substring(0, signed))) ? new ShopApi.Reply(108, "非法请求：validateToken校验失败", null)
							: api.handle(name, p);
			byte[] body = bytes((r != null ? r : new ShopApi.Reply(104, "接口不存在: " + name, null)).json.toString());
			if (r != null && r.encrypted) {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int off = 0; off < body.length; off += 117) {
					out.write(cipher.doFinal(body, off, Math.min(117, body.length - off)));
				}
				body = Base64.getEncoder().encode(out.toByteArray());
			}
			send(ex, r == null ? 404 : 200, r != null && r.encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", body);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", bytes(e.toString()));
		}
	}

	/** The first 32 hex characters of the SHA-256 of the signed text followed by the app key. */
	private String signature(String signedText) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes(signedText + appKey));
		return String.format("%064x", new BigInteger(1, digest)).substring(0, 32);
	}

	/** Records the request; its query parameters, URL-decoded (the first of a repeated key wins). */
	private Map<String, String> query(HttpExchange ex) {
		String path = ex.getRequestURI().getRawPath(), raw = ex.getRequestURI().getRawQuery();
		synchronized (requests) {
			requests.add(path.replaceFirst("^/api/", "") + (raw == null ? "" : "?" + raw));
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = (pair + "=").split("=", 2);
			params.putIfAbsent(decode(kv[0]), decode(kv[1].replaceFirst("=$", "")));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // a stray % stays as it is
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}

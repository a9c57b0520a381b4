/*
 * Stand-in for the Juhe WeChat article service, which can't be reached here. It answers
 * /weixin/query in the service's shape, paging articles.json by pno and ps, and draws the images
 * that the articles' firstImg names. The app keeps its URL: http.proxyHost and http.proxyPort
 * point it at this server, which then receives the whole URL.
 */
package juhe;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ArticleServer {
	/** Starts the server on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public static HttpServer start() throws IOException {
		final JsonArray articles = JsonParser.parseString(new String(Files.readAllBytes(
				Paths.get("stubs/server/juhe/articles.json")), StandardCharsets.UTF_8)).getAsJsonArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/weixin/query", exchange -> {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			JsonObject reply = new JsonObject();
			String key = query.get("key");
			// Any non-empty key passes here and no request limit applies, whereas the real service
			// checks the key against the ones it issued and answers 10012 once the daily allowance
			// is spent.
			if (key == null || key.isEmpty()) {
				reply.addProperty("reason", "错误的请求KEY");
				reply.add("result", JsonNull.INSTANCE);
				reply.addProperty("error_code", 10001);
			} else {
				int pno = Integer.parseInt(query.getOrDefault("pno", "1"));
				int ps = Integer.parseInt(query.getOrDefault("ps", "20"));
				JsonArray list = new JsonArray();
				for (int i = (pno - 1) * ps; i >= 0 && i < Math.min(articles.size(), pno * ps); i++) {
					list.add(articles.get(i));
				}
				JsonObject result = new JsonObject();
				result.add("list", list);
				result.addProperty("totalPage", (articles.size() + ps - 1) / ps);
				result.addProperty("ps", ps);
				result.addProperty("pno", pno);
				reply.addProperty("reason", "请求成功");
				reply.add("result", result);
				reply.addProperty("error_code", 0);
			}
			send(exchange, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/weixin/img/", exchange -> {
			BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
			Graphics graphics = image.getGraphics();
			graphics.setColor(Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.6f, 0.9f));
			graphics.fillRect(0, 0, 80, 60);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, "image/png", png.toByteArray());
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}

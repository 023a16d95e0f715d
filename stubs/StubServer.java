/*
 * Stand-in for the servers the app reaches on port 80, all on 127.0.0.1 (the host names point here
 * through the hosts file stubs/hosts):
 * - the feed server www.tunefeeds.example: serves the files of stubs/feeds (feeds, covers, mp3s);
 * - the ad server rq.vserv.mobi, a plain stand-in: answers /delivery/adapi.php with the banners of
 *   stubs/banner.txt, one after another;
 * - the push registry push-registry.example: /push/api/register.php/ records token, os and
 *   device_id, one line each in the registrations file.
 * Run: java stubs/StubServer.java <stubs folder> <registrations file>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer
{
	public static void main(String[] args) throws IOException
	{
		Path stubs = Path.of(args[0]).toAbsolutePath();
		Path feeds = stubs.resolve("feeds");
		Path registrations = Path.of(args[1]).toAbsolutePath();
		AtomicInteger nextBanner = new AtomicInteger();
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
		} catch (BindException e) {
			System.out.println("StubServer: port 80 is taken, a server runs already");
			return;
		}
		server.createContext("/", exchange -> {
			Path file = feeds.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(feeds) && Files.isRegularFile(file))
				send(exchange, 200, Files.readAllBytes(file));
			else
				send(exchange, 404, "Not found\n".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/delivery/adapi.php", exchange -> {
			List<String> lines = new ArrayList<String>();
			for (String line : Files.readAllLines(stubs.resolve("banner.txt")))
				if (!line.isEmpty() && !line.startsWith("#")) lines.add(line);
			int banner = nextBanner.getAndIncrement() % (lines.size() / 3);
			send(exchange, 200, (String.join("\n", lines.subList(banner * 3, banner * 3 + 3)) + "\n").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/push/api/register.php/", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			String missing = null;
			for (String field : new String[] {"token", "os", "device_id"})
				if (query.getOrDefault(field, "").isEmpty()) missing = field;
			if (missing == null) {
				synchronized (StubServer.class) {
					Files.createDirectories(registrations.getParent());
					Files.writeString(registrations, query.get("token") + " " + query.get("os") + " " + query.get("device_id") + "\n",
							StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
			}
			String answer = missing == null ? "{\"ok\":\"true\"}" : "{\"ok\":\"false\",\"error\":\"" + missing + " is missing\"}";
			send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("StubServer: serving " + stubs + " on 127.0.0.1:80");
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

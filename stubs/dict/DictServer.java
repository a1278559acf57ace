package dict;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online dictionary that MainActivity asks, which can't be reached here. It
 * answers GET requests on any path: it reads the w parameter, looks the word up in words.txt
 * beside this file and builds the reply XML (dict holding key, ps+pron pairs, pos+acceptation
 * pairs and sent elements of orig+trans). A word it lacks gets a dict with no key.
 * Run from the project root: java stubs/dict/DictServer.java PORT
 */
public class DictServer {

	static final String[][] TAGS = { { "ps", "ps", "pron" }, { "pos", "pos", "acceptation" },
			{ "sent", "orig", "trans" } };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Starts the server on the port (0 takes a free one) and returns it. */
	public static HttpServer start(int port) throws IOException {
		Map<String, StringBuilder[]> words = new HashMap<>();
		StringBuilder[] entry = null;
		// Each entry opens with "key<TAB>word"; then "ps", "pos" or "sent" lines with two values.
		for (String line : Files.readAllLines(Paths.get("stubs/dict/words.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("key")) {
				entry = new StringBuilder[] { new StringBuilder("<key>" + escape(f[1]) + "</key>"),
						new StringBuilder(), new StringBuilder(), new StringBuilder() };
				words.put(f[1].toLowerCase(), entry);
			}
			for (int i = 0; i < TAGS.length; i++) {
				if (f[0].equals(TAGS[i][0])) {
					String pair = "<" + TAGS[i][1] + ">" + escape(f[1]) + "</" + TAGS[i][1] + "><" + TAGS[i][2]
							+ ">" + escape(f[2]) + "</" + TAGS[i][2] + ">";
					entry[i + 1].append(i == 2 ? "<sent>" + pair + "</sent>" : pair);
				}
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String word = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String param : (query == null ? "" : query).split("&")) {
				if (param.startsWith("w=")) {
					word = URLDecoder.decode(param.substring(2), "UTF-8").trim().toLowerCase();
				}
			}
			StringBuilder[] found = words.get(word);
			String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><dict>"
					+ (found == null ? "" : String.join("", found)) + "</dict>";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.out.println("dictionary stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return server;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Stand-in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 that answers
 * the client API as BizRequestTask posts it (form or multipart; module + action + the common
 * params, signed), and the pictures that its data names. Its state is held
 * in memory, seeded from data.json beside this file; every answer is computed from the request and
 * that state. Run: mvn -q compile exec:java@server -Dserver.port=<port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taobao.wireless.android.util.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class StubServer {
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/** A request's params (text and files) and the state it acts on. */
	public static final class Request {
		public final Map<String, String> params = new TreeMap<>();
		public final Map<String, File> files = new HashMap<>();
		public final StubServer server;

		Request(StubServer server) {
			this.server = server;
		}

		public String get(String name) {
			return params.get(name);
		}

		public String require(String name) throws Fault {
			String value = params.get(name);
			if (value == null || value.isEmpty()) {
				throw new Fault(-2, "missing " + name);
			}
			return value;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name));
			} catch (RuntimeException e) {
				return fallback;
			}
		}
	}

	/** An answer with a code other than 1. */
	public static final class Fault extends Exception {
		final int code;

		public Fault(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public interface Action {
		/** Returns the data object of a success answer, or the whole answer when it has a "code". */
		JSONObject handle(Request request) throws Exception;
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final String dataFile;
	private final HttpServer http;
	/** The state, seeded from the data file. */
	public JSONObject data;

	public StubServer(int port, String dataFile) throws Exception {
		this.dataFile = dataFile;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		reset();
		IndexActions.register(this);
		MessageActions.register(this);
		CircleActions.register(this);
		ItemActions.register(this);
		FavoriteActions.register(this);
		MoreActions.register(this);
		CartActions.register(this);
		AccountActions.register(this);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = new StubServer(port, args.length > 1 ? args[1] : "stubs/stubserver/data.json");
		System.out.println("stub server at " + server.base() + "/client");
	}

	/** Loads the data file; "$HOST" in it stands for this server's address. */
	public synchronized void reset() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8).replace("$HOST", base()));
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void register(String module, String action, Action handler) {
		actions.put(module + "/" + action, handler);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/client")) {
				answer(exchange, "application/json;charset=UTF-8", client(exchange).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/messages")) {
				answer(exchange, "application/json;charset=UTF-8", MessageActions.answer(client(exchange)));
			} else if (path.startsWith("/img/")) {
				answer(exchange, "image/jpeg", Pictures.solid(path));
			} else if (path.startsWith(CircleActions.PICTURE_PATH)) {
				answer(exchange, "image/jpeg", CircleActions.picture(this, path));
			} else if (path.startsWith("/download/")) {
				answer(exchange, "application/vnd.android.package-archive", IndexActions.appFile(this, path.substring(10)));
			} else if (path.equals("/client/checkcode")) {
				answer(exchange, "image/jpeg", AccountActions.checkCodePicture(this, exchange.getRequestURI().getQuery()));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** The body with its type, or 404 when there is none. */
	private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject client(HttpExchange exchange) throws Exception {
		Request request = new Request(this);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0]);
		} else {
			parseForm(request.params, new String(body, StandardCharsets.UTF_8));
		}
		try {
			Map<String, Object> signed = new TreeMap<>(request.params);
			signed.putAll(request.files);
			String digest = (String) signed.remove("digest");
			if (digest == null || !digest.equals(SignUtils.sign(signed, SIGN_KEY))) {
				throw new Fault(-3, "bad digest");
			}
			Action action = actions.get(request.get("module") + "/" + request.get("action"));
			if (action == null) {
				throw new Fault(-1, "unknown action " + request.get("module") + "/" + request.get("action"));
			}
			JSONObject result;
			synchronized (this) {
				result = action.handle(request);
			}
			return result.has("code") ? result : new JSONObject().put("code", 1).put("message", "").put("data", result);
		} catch (Fault fault) {
			return new JSONObject().put("code", fault.code).put("message", fault.getMessage());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void parseForm(Map<String, String> params, String form) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

	/** Text parts come URL-encoded (HttpFetcher encodes them); file parts are stored in a temporary folder. */
	private static void parseMultipart(Request request, byte[] body, String boundary) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			Matcher m = DISPOSITION.matcher(part.substring(0, split));
			if (!m.find()) {
				continue;
			}
			String content = part.substring(split + 4, part.length() - 2);
			if (m.group(2) == null) {
				request.params.put(m.group(1), decode(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
			} else {
				File dir = Files.createTempDirectory("upload").toFile();
				File file = new File(dir, m.group(2));
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(content.getBytes(StandardCharsets.ISO_8859_1));
				}
				request.files.put(m.group(1), file);
			}
		}
	}
}

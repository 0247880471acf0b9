// Stand-in for the app's API server, which is not to be had: it serves the two calls the app
// makes, on a loopback port chosen at start. "config" answers with this machine's clock and the
// announcements and ad flags of stubs/server/data.json; "register" keeps what it gets.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubApiServer {

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final JsonObject data;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

	/**
	 * Starts on a free loopback port and points the app's "luckypick.api.url" setting at it.
	 */
	public StubApiServer() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/config", exchange -> answer(exchange, config()));
		server.createContext("/api/register", exchange -> answer(exchange, register(exchange)));
		server.start();
		System.setProperty("luckypick.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
	}

	private JsonObject config() {
		long now = System.currentTimeMillis();
		JsonObject response = new JsonObject();
		response.addProperty("status", 1);
		response.addProperty("currentTime", now);
		response.addProperty("serverTime", now);
		response.add("announcements", data.get("announcements"));
		response.add("flags", data.get("flags"));
		return response;
	}

	@SuppressWarnings("unchecked")
	private JsonObject register(HttpExchange exchange) {
		JsonElement params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
			.getAsJsonObject().get("params");
		Map<String, String> registration = params == null ? null : gson.fromJson(params, Map.class);
		boolean valid = registration != null && registration.get("_id") != null && !registration.get("_id").isEmpty();
		if (valid)
			registrations.add(registration);

		JsonObject response = new JsonObject();
		response.addProperty("status", valid ? 1 : 0);
		return response;
	}

	private void answer(HttpExchange exchange, JsonObject response) throws IOException {
		byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The parameters of each registration accepted, oldest first.
	 */
	public List<Map<String, String>> getRegistrations() {
		return registrations;
	}

	public void stop() {
		server.stop(0);
	}

}

/*
 * Reads the data file once, when made, and answers from that copy; the token is checked before the
 * path.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the Apple Music API (api.music.apple.com), from the catalog playlists of a data file (resources
 * as Apple gives them, with their tracks): GET /v1/catalog/{storefront}/playlists/{id}, for a request with a
 * developer token ("Authorization: Bearer .."), else 401. An unknown playlist is a 404 with Apple's "errors".
 */
public final class AppleMusicHandler implements HttpHandler {

	private static final Pattern PLAYLIST = Pattern.compile("/v1/catalog/[a-z]{2}/playlists/([^/]+)");

	private final JsonArray playlists;

	AppleMusicHandler(Path data) throws IOException {
		try (Reader in = Files.newBufferedReader(data)) {
			playlists = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("playlists");
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher playlist = PLAYLIST.matcher(exchange.getRequestURI().getPath());
		// Any non-blank bearer token passes here, unlike Apple Music, which rejects a developer
		// token it cannot verify.
		if (authorization == null || !authorization.matches("Bearer \\S+")) {
			StandInServer.send(exchange, 401, "text/plain", "");
			return;
		}
		if (exchange.getRequestMethod().equals("GET") && playlist.matches()) {
			for (JsonElement candidate : playlists) {
				if (candidate.getAsJsonObject().get("id").getAsString().equals(playlist.group(1))) {
					JsonArray found = new JsonArray();
					found.add(candidate);
					JsonObject body = new JsonObject();
					body.add("data", found);
					StandInServer.send(exchange, 200, "application/json", body.toString());
					return;
				}
			}
		}
		JsonObject error = new JsonObject();
		error.addProperty("id", "NOT_FOUND");
		error.addProperty("title", "Resource Not Found");
		error.addProperty("detail", "Resource with requested id was not found");
		error.addProperty("status", "404");
		error.addProperty("code", "40400");
		JsonArray errors = new JsonArray();
		errors.add(error);
		JsonObject body = new JsonObject();
		body.add("errors", errors);
		StandInServer.send(exchange, 404, "application/json", body.toString());
	}
}

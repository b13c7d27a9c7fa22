package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in of Facebook's Graph API (graph.facebook.com) for the profile, likes and friends the app reads; sign-in
 * itself is not rebuilt. For the user of the access_token parameter, from the users of a data file: GET /v2.8/me
 * (the profile's fields the fields parameter names), GET /v2.8/me/music and /v2.8/me/friends ({"data": [..]} with
 * the fields asked, paged by limit and after, "paging.next" while more remain). An unknown token is Graph's
 * OAuthException (code 190); GET /{id}/picture, public, is the placeholder of the data file's folder pictures/ for
 * that user id; anything else, such as the SDK's own app settings requests, a harmless error.
 */
public final class FacebookGraphHandler implements HttpHandler {

	private static final Pattern ME = Pattern.compile("(/v[0-9.]+)?/+me(/music|/friends)?/?");
	private static final Pattern PICTURE = Pattern.compile("(/v[0-9.]+)?/+(\\d+)/picture/?");

	private final Map<String, JsonObject> users = new HashMap<>();
	private final Path pictures;

	FacebookGraphHandler(Path data) throws IOException {
		pictures = data.resolveSibling("pictures");
		try (Reader in = Files.newBufferedReader(data)) {
			for (JsonElement user : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("users")) {
				users.put(user.getAsJsonObject().get("access_token").getAsString(), user.getAsJsonObject());
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = StandInServer.parameters(exchange.getRequestURI().getRawQuery());
		Matcher me = ME.matcher(path), picture = PICTURE.matcher(path);
		JsonObject user = users.get(query.get("access_token"));
		if (exchange.getRequestMethod().equals("GET") && picture.matches()) {
			StandInServer.sendPicture(exchange, pictures.resolve(picture.group(2) + ".png"));
		} else if (!exchange.getRequestMethod().equals("GET") || !me.matches()) {
			error(exchange, 100, "GraphMethodException", "Unsupported request: " + path);
		} else if (user == null) {
			error(exchange, 190, "OAuthException", "Invalid OAuth access token.");
		} else if (me.group(2) == null) {
			StandInServer.send(exchange, 200, "application/json", select(user.getAsJsonObject("profile"), query.get("fields")).toString());
		} else {
			JsonArray items = user.getAsJsonArray(me.group(2).substring(1));
			int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
			// after is a plain item offset and paging has no cursors object; Graph's after is an
			// opaque cursor given under paging.cursors.
			int after = query.containsKey("after") ? Integer.parseInt(query.get("after")) : 0;
			JsonObject page = new JsonObject();
			JsonArray data = new JsonArray();
			for (int i = after; i < Math.min(items.size(), after + limit); i++) data.add(select(items.get(i).getAsJsonObject(), query.get("fields")));
			page.add("data", data);
			if (after + limit < items.size()) {
				query.put("after", String.valueOf(after + limit));
				StringBuilder next = new StringBuilder("https://graph.facebook.com").append(path);
				for (Map.Entry<String, String> entry : query.entrySet()) {
					next.append(next.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
				}
				JsonObject paging = new JsonObject();
				paging.addProperty("next", next.toString());
				page.add("paging", paging);
			}
			StandInServer.send(exchange, 200, "application/json", page.toString());
		}
	}

	/** The object with only the comma-separated fields (all when none are named). */
	private static JsonObject select(JsonObject object, String fields) {
		// With no fields named, all are served; Graph then gives only a default few, such as id
		// and name.
		if (fields == null) return object;
		JsonObject selected = new JsonObject();
		for (String field : fields.split(",")) {
			if (object.has(field)) selected.add(field, object.get(field));
		}
		return selected;
	}

	private static void error(HttpExchange exchange, int code, String type, String message) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("message", message);
		error.addProperty("type", type);
		error.addProperty("code", code);
		JsonObject body = new JsonObject();
		body.add("error", error);
		StandInServer.send(exchange, 400, "application/json", body.toString());
	}
}

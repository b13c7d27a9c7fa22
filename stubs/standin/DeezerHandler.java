/*
 * Loads the data file once into maps, and from then on playlists and their track lists live only
 * in memory, each request answered under the handler's lock; the public GETs are tried before the
 * token is looked at.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Deezer's web API (api.deezer.com), from the users, artists, tracks (with their previews) and
 * public playlists of a data file: GET
 * /search/artist?q=.. (artists whose name holds q), GET /artist/{id}/top[?limit=..] (5 by default), GET
 * /user/{id}/playlists, GET /playlist/{id}[/tracks], and for the user of the access_token parameter GET /user/me,
 * POST /user/me/playlists?title=.., and on the user's own playlists POST /playlist/{id}/tracks?songs=.. (adds) or
 * ?order=.. (reorders) and DELETE /playlist/{id}/tracks?songs=... Playlists are kept while the server runs. As
 * Deezer does, errors are answered with status 200 and an "error" object.
 */
public final class DeezerHandler implements HttpHandler {

	private static final Pattern TOP = Pattern.compile("/artist/(\\d+)/top");
	private static final Pattern USER_PLAYLISTS = Pattern.compile("/user/(\\d+)/playlists");
	private static final Pattern PLAYLIST = Pattern.compile("/playlist/(\\d+)(/tracks)?");

	private final JsonObject data;
	private final Map<Long, JsonObject> tracks = new HashMap<>();
	// id -> playlist as served, with its creator's id and its tracks' ids
	private final Map<Long, JsonObject> playlists = new HashMap<>();
	private final Map<Long, List<Long>> playlistTracks = new HashMap<>();
	private long lastPlaylistId = 9000;

	DeezerHandler(Path data) throws IOException {
		try (Reader in = Files.newBufferedReader(data)) {
			this.data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement track : this.data.getAsJsonArray("tracks")) {
			tracks.put(track.getAsJsonObject().get("id").getAsLong(), track.getAsJsonObject());
		}
		for (JsonElement element : this.data.getAsJsonArray("playlists")) {
			JsonObject playlist = element.getAsJsonObject().deepCopy();
			long id = playlist.get("id").getAsLong();
			List<Long> ids = new ArrayList<>();
			for (JsonElement track : playlist.remove("tracks").getAsJsonArray()) ids.add(track.getAsLong());
			playlist.addProperty("link", "https://www.deezer.com/playlist/" + id);
			playlist.addProperty("type", "playlist");
			playlists.put(id, playlist);
			playlistTracks.put(id, ids);
		}
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
		Map<String, String> query = StandInServer.parameters(exchange.getRequestURI().getRawQuery());
		Matcher top = TOP.matcher(path), userPlaylists = USER_PLAYLISTS.matcher(path), playlist = PLAYLIST.matcher(path);
		JsonObject user = user(query.get("access_token"));
		if (method.equals("GET") && path.equals("/search/artist")) {
			String q = query.getOrDefault("q", "").toLowerCase();
			JsonArray found = new JsonArray();
			for (JsonElement artist : data.getAsJsonArray("artists")) {
				// Only a case-insensitive substring of the name matches, in data-file order and
				// unranked, and an empty q finds nothing, whereas Deezer's search ranks its
				// results by relevance.
				if (!q.isEmpty() && artist.getAsJsonObject().get("name").getAsString().toLowerCase().contains(q)) found.add(artist(artist.getAsJsonObject()));
			}
			send(exchange, list(found));
		} else if (method.equals("GET") && top.matches()) {
			JsonObject artist = null;
			for (JsonElement candidate : data.getAsJsonArray("artists")) {
				if (candidate.getAsJsonObject().get("id").getAsString().equals(top.group(1))) artist = candidate.getAsJsonObject();
			}
			if (artist == null) {
				error(exchange, "DataException", "no data", 800);
				return;
			}
			JsonArray found = new JsonArray();
			// Only limit is read; an index parameter, which Deezer uses to page from an offset, is
			// ignored here.
			int limit = Integer.parseInt(query.getOrDefault("limit", "5"));
			for (JsonElement id : artist.getAsJsonArray("top")) {
				if (found.size() < limit) found.add(track(id.getAsLong()));
			}
			send(exchange, list(found));
		} else if (method.equals("GET") && userPlaylists.matches()) {
			JsonArray found = new JsonArray();
			for (long id : playlists.keySet()) {
				if (playlists.get(id).getAsJsonObject("creator").get("id").getAsString().equals(userPlaylists.group(1))) found.add(playlist(id));
			}
			send(exchange, list(found));
		} else if (method.equals("GET") && playlist.matches() && playlists.containsKey(Long.parseLong(playlist.group(1)))) {
			long id = Long.parseLong(playlist.group(1));
			if (playlist.group(2) == null) {
				send(exchange, playlist(id));
			} else {
				JsonArray found = new JsonArray();
				for (long track : playlistTracks.get(id)) found.add(track(track));
				send(exchange, list(found));
			}
		} else if (user == null) {
			if (query.containsKey("access_token")) error(exchange, "OAuthException", "Invalid OAuth access token.", 300);
			else error(exchange, "OAuthException", "An active access token must be used to query information about the current user.", 200);
		} else if (method.equals("GET") && path.equals("/user/me")) {
			send(exchange, user(user));
		} else if (method.equals("POST") && path.equals("/user/me/playlists") && !query.getOrDefault("title", "").isEmpty()) {
			long id = ++lastPlaylistId;
			JsonObject created = new JsonObject();
			created.addProperty("id", id);
			created.addProperty("title", query.get("title"));
			created.addProperty("link", "https://www.deezer.com/playlist/" + id);
			created.add("creator", user(user));
			created.addProperty("type", "playlist");
			playlists.put(id, created);
			playlistTracks.put(id, new ArrayList<Long>());
			JsonObject answer = new JsonObject();
			answer.addProperty("id", id);
			send(exchange, answer);
		} else if (playlist.matches() && playlist.group(2) != null && playlists.containsKey(Long.parseLong(playlist.group(1)))) {
			tracks(exchange, method, Long.parseLong(playlist.group(1)), user, query);
		} else {
			error(exchange, "DataException", "no data", 800);
		}
	}

	private void tracks(HttpExchange exchange, String method, long playlistId, JsonObject user, Map<String, String> query) throws IOException {
		List<Long> current = playlistTracks.get(playlistId);
		if (playlists.get(playlistId).getAsJsonObject("creator").get("id").getAsLong() != user.get("id").getAsLong()) {
			error(exchange, "PermissionException", "Permission denied", 200);
			return;
		}
		List<Long> songs = ids(query.containsKey("order") ? query.get("order") : query.get("songs"));
		if (songs == null || !tracks.keySet().containsAll(songs)
				|| query.containsKey("order") && !new HashSet<>(songs).equals(new HashSet<>(current))) {
			error(exchange, "ParameterException", "Wrong parameter", 500);
			return;
		}
		if (method.equals("DELETE")) {
			current.removeAll(songs);
		} else if (query.containsKey("order")) {
			current.clear();
			current.addAll(songs);
		} else {
			for (long id : songs) if (!current.contains(id)) current.add(id);
		}
		StandInServer.send(exchange, 200, "application/json", "true");
	}

	private JsonObject user(String token) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("access_token").getAsString().equals(token)) return user.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject user(JsonObject user) {
		JsonObject served = new JsonObject();
		served.add("id", user.get("id"));
		served.add("name", user.get("name"));
		served.addProperty("type", "user");
		return served;
	}

	private static JsonObject artist(JsonObject artist) {
		JsonObject served = new JsonObject();
		served.add("id", artist.get("id"));
		served.add("name", artist.get("name"));
		served.addProperty("link", "https://www.deezer.com/artist/" + artist.get("id").getAsString());
		served.addProperty("type", "artist");
		return served;
	}

	private JsonObject track(long id) {
		JsonObject served = tracks.get(id).deepCopy();
		served.addProperty("link", "https://www.deezer.com/track/" + id);
		served.addProperty("type", "track");
		return served;
	}

	private JsonObject playlist(long id) {
		JsonObject served = playlists.get(id).deepCopy();
		served.addProperty("nb_tracks", playlistTracks.get(id).size());
		return served;
	}

	/** The ids of a comma-separated list; null when one isn't a number. */
	private static List<Long> ids(String list) {
		List<Long> ids = new ArrayList<>();
		try {
			for (String id : list == null || list.isEmpty() ? new String[0] : list.split(",")) ids.add(Long.parseLong(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
		return ids.isEmpty() ? null : ids;
	}

	/**
	 * Lists carry only data and total, with no index or next link, so nothing is paged, unlike
	 * Deezer, which pages long lists.
	 */
	private static JsonObject list(JsonArray items) {
		JsonObject body = new JsonObject();
		body.add("data", items);
		body.addProperty("total", items.size());
		return body;
	}

	private static void error(HttpExchange exchange, String type, String message, int code) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("type", type);
		error.addProperty("message", message);
		error.addProperty("code", code);
		JsonObject body = new JsonObject();
		body.add("error", error);
		send(exchange, body);
	}

	private static void send(HttpExchange exchange, JsonObject body) throws IOException {
		StandInServer.send(exchange, 200, "application/json", body.toString());
	}
}

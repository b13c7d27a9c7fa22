package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for api3's friends finder and the account sign-in it rests on, for the users of a data file (upid,
 * Facebook id, name, picture, friends' upids). POST /account/festival-2019/user/ (form: user_id, the Facebook
 * id) answers {"upid": n}; under /friendfinder/festival-2019/user/{upid}/, POST location/ (form field data:
 * {"latitude":..,"longitude":..}) keeps the user's last position and its time, DELETE location/ forgets it, and
 * POST friends/ (and location/ with return_friends=true) answer the user's friends that have a position:
 * {"<upid>": {"latitude", "longitude", "name", "picture", "last_location_update": UTC "yyyy-MM-ddTHH:mm:ss"}}.
 * Every request carries the app's base form parameters (app), else 400; an unknown user is 404. The users' pictures,
 * GET /pictures/{upid}.png, are the placeholders of the data file's folder pictures/.
 */
public final class FriendsFinderHandler implements HttpHandler {

	private static final Pattern USER = Pattern.compile("/friendfinder/festival-2019/user/(\\d+)/(friends|location)/");
	private static final Pattern PICTURE = Pattern.compile("/pictures/(\\d+\\.png)");
	private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private final Map<Integer, JsonObject> users = new HashMap<>();
	private final Map<Integer, JsonObject> positions = new ConcurrentHashMap<>();
	private final Path pictures;

	FriendsFinderHandler(Path data) throws IOException {
		pictures = data.resolveSibling("pictures");
		try (Reader in = Files.newBufferedReader(data)) {
			for (JsonElement user : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("users")) {
				users.put(user.getAsJsonObject().get("upid").getAsInt(), user.getAsJsonObject());
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
		Map<String, String> form = StandInServer.parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Matcher user = USER.matcher(path), picture = PICTURE.matcher(path);
		if (method.equals("GET") && picture.matches()) {
			StandInServer.sendPicture(exchange, pictures.resolve(picture.group(1)));
		} else if (!form.containsKey("app")) {
			StandInServer.send(exchange, 400, "application/json", "{\"error\":\"missing app\"}");
		} else if (method.equals("POST") && path.equals("/account/festival-2019/user/")) {
			JsonObject found = null;
			for (JsonObject candidate : users.values()) {
				if (candidate.get("facebook_id").getAsString().equals(form.get("user_id"))) found = candidate;
			}
			if (found == null) StandInServer.send(exchange, 404, "application/json", "{\"error\":\"unknown user\"}");
			else StandInServer.send(exchange, 200, "application/json", "{\"upid\":" + found.get("upid").getAsInt() + "}");
		} else if (!user.matches() || !users.containsKey(Integer.parseInt(user.group(1)))) {
			StandInServer.send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
		} else {
			int upid = Integer.parseInt(user.group(1));
			if (user.group(2).equals("location") && method.equals("DELETE")) {
				positions.remove(upid);
				StandInServer.send(exchange, 200, "application/json", "{}");
				return;
			}
			if (user.group(2).equals("location") && method.equals("POST")) {
				JsonObject position = JsonParser.parseString(form.get("data")).getAsJsonObject();
				position.addProperty("last_location_update", LocalDateTime.now(ZoneOffset.UTC).format(UTC));
				positions.put(upid, position);
			}
			StandInServer.send(exchange, 200, "application/json", friends(upid).toString());
		}
	}

	private JsonObject friends(int upid) {
		JsonObject answer = new JsonObject();
		for (JsonElement friend : users.get(upid).getAsJsonArray("friends")) {
			JsonObject position = positions.get(friend.getAsInt());
			if (position == null) continue;
			JsonObject entry = position.deepCopy();
			entry.add("name", users.get(friend.getAsInt()).get("name"));
			entry.add("picture", users.get(friend.getAsInt()).get("picture"));
			answer.add(friend.getAsString(), entry);
		}
		return answer;
	}
}

package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the Telrenia surveys server (surveys.vendor.example), from the surveys and media of a data file:
 * GET /config/MobileApp/{mobileAppId}/Survey/{moduleConfigId}?eventsPlatformSurveyId=..&eventId=.. (the survey),
 * POST /services/MobileApp/{mobileAppId}/Survey/Submit?eventId=.. (answers, a JSON object, kept for tests to read
 * through submissions()) and GET /media/{name} (the styles' images: small PNGs of the colour the data gives).
 */
public final class SurveysHandler implements HttpHandler {

	// JVM-wide, like the server itself (StandInServer.start): a list of the bodies received, as JSON text
	private static final String SUBMISSIONS = "standin.surveys.submissions";
	private static final Pattern SURVEY = Pattern.compile("/config/MobileApp/([^/]+)/Survey/([^/]+)");
	private static final Pattern SUBMIT = Pattern.compile("/services/MobileApp/([^/]+)/Survey/Submit");
	private static final Pattern MEDIA = Pattern.compile("/media/([^/]+)");

	private final JsonObject data;

	SurveysHandler(Path data) throws IOException {
		try (Reader in = Files.newBufferedReader(data)) {
			this.data = JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	/** The answers submitted so far in this JVM, oldest first, each the JSON text of a request's body. */
	@SuppressWarnings("unchecked")
	public static List<String> submissions() {
		synchronized (System.getProperties()) {
			return (List<String>) System.getProperties().computeIfAbsent(SUBMISSIONS, key -> Collections.synchronizedList(new ArrayList<String>()));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean get = exchange.getRequestMethod().equals("GET");
		Matcher survey = SURVEY.matcher(path), submit = SUBMIT.matcher(path), media = MEDIA.matcher(path);
		if (get && survey.matches()) {
			JsonObject found = find(survey.group(1), survey.group(2), query(exchange, "eventsPlatformSurveyId"));
			if (found == null) error(exchange, 404, "No such survey");
			else StandInServer.send(exchange, 200, "application/json", found.get("survey").toString());
		} else if (exchange.getRequestMethod().equals("POST") && submit.matches()) {
			submit(exchange, submit.group(1));
		} else if (get && media.matches() && data.getAsJsonObject("media").has(media.group(1))) {
			png(exchange, data.getAsJsonObject("media").get(media.group(1)).getAsString());
		} else {
			error(exchange, 404, "No such endpoint: " + path);
		}
	}

	private JsonObject find(String mobileAppId, String moduleConfigId, String platformSurveyId) {
		for (JsonElement element : data.getAsJsonArray("surveys")) {
			JsonObject entry = element.getAsJsonObject();
			if (entry.get("mobileAppId").getAsString().equals(mobileAppId) && entry.get("moduleConfigId").getAsString().equals(moduleConfigId)
					&& entry.get("platformSurveyId").getAsString().equals(platformSurveyId)) return entry;
		}
		return null;
	}

	private void submit(HttpExchange exchange, String mobileAppId) throws IOException {
		JsonElement body;
		try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			body = JsonParser.parseReader(in);
		} catch (RuntimeException e) {
			body = null;
		}
		boolean known = false;
		for (JsonElement element : data.getAsJsonArray("surveys")) {
			known |= element.getAsJsonObject().get("mobileAppId").getAsString().equals(mobileAppId);
		}
		if (!known) {
			error(exchange, 404, "No such mobile app");
		} else if (body == null || !body.isJsonObject()) {
			error(exchange, 400, "The answers must be a JSON object");
		} else {
			submissions().add(body.toString());
			JsonObject result = new JsonObject();
			result.addProperty("success", true);
			StandInServer.send(exchange, 200, "application/json", result.toString());
		}
	}

	private static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(name)) return kv.length == 2 ? kv[1] : "";
		}
		return null;
	}

	private static void png(HttpExchange exchange, String rgb) throws IOException {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, new Color(Integer.parseInt(rgb, 16)).getRGB());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, bytes.size());
		try (OutputStream out = exchange.getResponseBody()) {
			bytes.writeTo(out);
		}
	}

	private static void error(HttpExchange exchange, int status, String message) throws IOException {
		JsonObject body = new JsonObject();
		body.addProperty("success", false);
		body.addProperty("message", message);
		StandInServer.send(exchange, status, "application/json", body.toString());
	}
}

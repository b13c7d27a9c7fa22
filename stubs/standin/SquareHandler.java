/*
 * Answers a test's HTTP requests with Square-shaped JSON and HTML built from one data file,
 * keeping each accepted charge's tender in memory so that its receipt page can be served later.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Square's Connect v2 API (connect.squareup.com) and its receipt pages (squareup.com), from the
 * locations and catalog objects of a data file: GET /v2/locations, GET /v2/catalog/list?types=..[&cursor=..]
 * paged by PAGE_SIZE, POST /v2/locations/{id}/transactions (the charge), GET /receipt/preview/{tenderId} and the
 * catalog's images, GET /images/{name}.png, the placeholders of the data file's folder pictures/.
 * The charge refuses with a payment error (PAYMENT_METHOD_ERROR, CARD_DECLINED) unless a test's own call to
 * setChargeAccepted(true) lets it through.
 */
public final class SquareHandler implements HttpHandler {

	/**
	 * Pages hold three objects, far fewer than Square's catalog list returns per page.
	 */
	static final int PAGE_SIZE = 3;
	// JVM-wide, like the server itself (StandInServer.start)
	private static final String ACCEPT = "standin.square.acceptCharges";
	private static final Pattern CHARGE = Pattern.compile("/v2/locations/([^/]+)/transactions");
	private static final Pattern RECEIPT = Pattern.compile("/receipt/preview/([^/]+)");
	private static final Pattern IMAGE = Pattern.compile("/images/(\\w+\\.png)");

	private final JsonArray locations;
	private final JsonArray objects;
	private final Map<String, JsonObject> tenders = new ConcurrentHashMap<>();
	private final AtomicInteger lastId = new AtomicInteger();
	private final Path pictures;

	SquareHandler(Path data) throws IOException {
		pictures = data.resolveSibling("pictures");
		try (Reader in = Files.newBufferedReader(data)) {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			locations = root.getAsJsonArray("locations");
			objects = root.getAsJsonArray("objects");
		}
	}

	/** Lets the charges that follow succeed (true) or refuse with a payment error (false, the default). */
	public static void setChargeAccepted(boolean accepted) {
		System.setProperty(ACCEPT, String.valueOf(accepted));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean get = exchange.getRequestMethod().equals("GET");
		Matcher charge = CHARGE.matcher(path), receipt = RECEIPT.matcher(path), image = IMAGE.matcher(path);
		if (get && path.equals("/v2/locations")) {
			JsonObject body = new JsonObject();
			body.add("locations", locations);
			send(exchange, 200, body);
		} else if (get && path.equals("/v2/catalog/list")) {
			list(exchange);
		} else if (exchange.getRequestMethod().equals("POST") && charge.matches()) {
			charge(exchange, charge.group(1));
		} else if (get && receipt.matches()) {
			receipt(exchange, tenders.get(receipt.group(1)));
		} else if (get && image.matches()) {
			StandInServer.sendPicture(exchange, pictures.resolve(image.group(1)));
		} else {
			send(exchange, 404, errors("INVALID_REQUEST_ERROR", "NOT_FOUND", "No such endpoint: " + path));
		}
	}

	private void list(HttpExchange exchange) throws IOException {
		String types = "", cursor = "0";
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("types") && kv.length == 2) types = kv[1].toUpperCase();
			if (kv[0].equals("cursor") && kv.length == 2) cursor = kv[1];
		}
		List<String> wanted = Arrays.asList(types.split(","));
		JsonArray matching = new JsonArray();
		for (JsonElement object : objects) {
			if (types.isEmpty() || wanted.contains(object.getAsJsonObject().get("type").getAsString())) matching.add(object);
		}
		int from;
		try {
			from = Integer.parseInt(cursor);
		} catch (NumberFormatException e) {
			from = -1;
		}
		if (from < 0 || from > matching.size()) {
			send(exchange, 400, errors("INVALID_REQUEST_ERROR", "INVALID_CURSOR", "Invalid cursor: " + cursor));
			return;
		}
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + PAGE_SIZE, matching.size()); i++) page.add(matching.get(i));
		JsonObject body = new JsonObject();
		body.add("objects", page);
		// The cursor is the plain index of the next page's first object, where Square's cursors
		// are opaque strings. For example, five matches from cursor 0 give objects 0 to 2 and
		// cursor 3.
		if (from + PAGE_SIZE < matching.size()) body.addProperty("cursor", String.valueOf(from + PAGE_SIZE));
		send(exchange, 200, body);
	}

	private void charge(HttpExchange exchange, String locationId) throws IOException {
		JsonObject location = null;
		for (JsonElement candidate : locations) {
			if (candidate.getAsJsonObject().get("id").getAsString().equals(locationId)) location = candidate.getAsJsonObject();
		}
		JsonElement request;
		try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			request = JsonParser.parseReader(in);
		} catch (RuntimeException e) {
			request = null;
		}
		if (location == null) {
			send(exchange, 404, errors("INVALID_REQUEST_ERROR", "NOT_FOUND", "Location `" + locationId + "` not found."));
		} else if (request == null || !request.isJsonObject() || !request.getAsJsonObject().has("card_nonce")
				|| !request.getAsJsonObject().has("amount_money") || !request.getAsJsonObject().has("idempotency_key")) {
			send(exchange, 400, errors("INVALID_REQUEST_ERROR", "MISSING_REQUIRED_PARAMETER",
					"idempotency_key, card_nonce and amount_money are required."));
		} else if (!Boolean.getBoolean(ACCEPT)) {
			send(exchange, 402, errors("PAYMENT_METHOD_ERROR", "CARD_DECLINED", "Card declined."));
		} else {
			// Each accepted charge makes a new tender, because idempotency_key and card_nonce are
			// only checked for presence. Square validates the nonce and answers a repeated
			// idempotency key with the first result.
			int id = lastId.incrementAndGet();
			String now = Instant.now().toString();
			JsonObject tender = new JsonObject();
			tender.addProperty("id", "TND" + id);
			tender.addProperty("location_id", locationId);
			tender.addProperty("transaction_id", "T" + id);
			tender.addProperty("created_at", now);
			tender.add("amount_money", request.getAsJsonObject().get("amount_money"));
			tender.addProperty("type", "CARD");
			JsonObject kept = tender.deepCopy();
			kept.addProperty("location_name", location.get("name").getAsString());
			tenders.put("TND" + id, kept);
			JsonObject transaction = new JsonObject();
			transaction.addProperty("id", "T" + id);
			transaction.addProperty("location_id", locationId);
			transaction.addProperty("created_at", now);
			JsonArray tenderList = new JsonArray();
			tenderList.add(tender);
			transaction.add("tenders", tenderList);
			JsonObject body = new JsonObject();
			body.add("transaction", transaction);
			send(exchange, 200, body);
		}
	}

	private void receipt(HttpExchange exchange, JsonObject tender) throws IOException {
		if (tender == null) {
			StandInServer.send(exchange, 404, "text/html", "<html><body><p>Receipt not found</p></body></html>");
			return;
		}
		JsonObject money = tender.getAsJsonObject("amount_money");
		String currency = money.get("currency").getAsString();
		BigDecimal amount = BigDecimal.valueOf(money.get("amount").getAsLong(), Currency.getInstance(currency).getDefaultFractionDigits());
		StandInServer.send(exchange, 200, "text/html", "<html><body><h1>" + tender.get("location_name").getAsString() + "</h1>"
				+ "<p>Receipt " + tender.get("id").getAsString() + "</p><p>" + tender.get("created_at").getAsString() + "</p>"
				+ "<p>Total " + amount + " " + currency + "</p></body></html>");
	}

	private static JsonObject errors(String category, String code, String detail) {
		JsonObject error = new JsonObject();
		error.addProperty("category", category);
		error.addProperty("code", code);
		error.addProperty("detail", detail);
		JsonArray list = new JsonArray();
		list.add(error);
		JsonObject body = new JsonObject();
		body.add("errors", list);
		return body;
	}

	private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
		StandInServer.send(exchange, status, "application/json", body.toString());
	}
}

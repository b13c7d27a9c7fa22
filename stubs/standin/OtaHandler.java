package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the content host's over-the-air files (files.vendor.example/festival/2019/<account>/latest/),
 * made from stubs/data/ota at each request: "version" (the number in its version file), schedule.zip (one
 * schedule_<n>.sqlite per schedule_<n>.sql there: an SQLite database of the app's bundled SQL,
 * src/main/assets/schedule/*.sql in name order, then that script) and data-v<version>.zip (its data folder).
 * SQLite comes from the test class path (sqlite-jdbc). A test's own call to setScheduleDatabaseLeftOut(true)
 * makes schedule.zip hold no database.
 */
public final class OtaHandler implements HttpHandler {

	// JVM-wide, like the server itself (StandInServer.start)
	private static final String LEFT_OUT = "standin.ota.scheduleDatabaseLeftOut";
	private static final Pattern FILE = Pattern.compile("/festival/2019/[^/]+/latest/(version|schedule\\.zip|data-v(\\d+)\\.zip)");
	private static final Pattern SCRIPT = Pattern.compile("schedule_(\\d+)\\.sql");

	private final Path data;
	private final Path bundle;

	OtaHandler(Path data, Path bundle) {
		this.data = data;
		this.bundle = bundle;
	}

	/** Makes the schedule archives that follow hold no database (true) or one per language (false, the default). */
	public static void setScheduleDatabaseLeftOut(boolean leftOut) {
		System.setProperty(LEFT_OUT, String.valueOf(leftOut));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Matcher file = FILE.matcher(exchange.getRequestURI().getPath());
		String version = new String(Files.readAllBytes(data.resolve("version")), StandardCharsets.UTF_8).trim();
		if (!file.matches() || file.group(2) != null && !file.group(2).equals(version)) {
			StandInServer.send(exchange, 404, "text/plain", "Not found");
		} else if (file.group(1).equals("version")) {
			StandInServer.send(exchange, 200, "text/plain", version + "\n");
		} else {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				if (file.group(2) != null) zipFolder(zip, data.resolve("data"));
				else zipSchedule(zip, version);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.sendResponseHeaders(200, bytes.size());
			try (OutputStream out = exchange.getResponseBody()) {
				bytes.writeTo(out);
			}
		}
	}

	private void zipSchedule(ZipOutputStream zip, String version) throws IOException {
		if (Boolean.getBoolean(LEFT_OUT)) {
			add(zip, "version", version.getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (Path script : list(data)) {
			Matcher name = SCRIPT.matcher(script.getFileName().toString());
			if (!name.matches()) continue;
			Path database = Files.createTempFile("ota-schedule", ".sqlite");
			try {
				build(database, script);
				add(zip, "schedule_" + name.group(1) + ".sqlite", Files.readAllBytes(database));
			} finally {
				Files.delete(database);
			}
		}
	}

	/** The bundled SQL then the script, statement by statement as the app's provider runs them. */
	private void build(Path database, Path script) throws IOException {
		try {
			Class.forName("org.sqlite.JDBC"); // registers the driver with this class's loader (Robolectric's)
			try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
					Statement statement = connection.createStatement()) {
				List<Path> scripts = new ArrayList<>(list(bundle));
				scripts.add(script);
				for (Path sql : scripts) {
					StringBuilder next = new StringBuilder();
					for (String line : Files.readAllLines(sql)) {
						if (line.startsWith("--")) continue;
						next.append(line).append('\n');
						if (line.trim().endsWith(";")) {
							statement.executeUpdate(next.toString());
							next.setLength(0);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("The schedule database can't be built", e);
		}
	}

	private static void zipFolder(ZipOutputStream zip, Path folder) throws IOException {
		try (Stream<Path> files = Files.walk(folder)) {
			for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
				add(zip, folder.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
			}
		}
	}

	private static void add(ZipOutputStream zip, String name, byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}

	private static List<Path> list(Path folder) throws IOException {
		try (Stream<Path> files = Files.list(folder)) {
			return files.sorted().collect(Collectors.toList());
		}
	}
}

package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the servers the app names by URL that can't be had (Square's API, the surveys API, the OTA
 * content host, api3's friends finder; later Deezer's and Apple Music's web APIs): one HTTPS server on
 * 127.0.0.1:443 with a handler per host, chosen by the Host header, each working from data files in stubs/data.
 * It makes a certificate for every name of the hosts file (-Djdk.net.hosts.file, default stubs/hosts) and writes
 * it to the trust store named by -Djavax.net.ssl.trustStore, so a JVM given those two settings reaches it under
 * those names. Tests call start(); by hand: main.
 */
public final class StandInServer {

	private static final String STARTED = "standin.started";

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stand-in server on https://127.0.0.1:443 for " + hostNames());
		Thread.currentThread().join();
	}

	/**
	 * Starts the server once per JVM. The mark is a system property, as Robolectric loads this class once per
	 * sandbox. When another JVM holds the port, it waits for it (up to five minutes).
	 */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperty(STARTED) != null) return;
			try {
				Path stubs = hostsFile().toAbsolutePath().getParent();
				// A host is one line here, its handler, and its name in the hosts file.
				Map<String, HttpHandler> handlers = new TreeMap<>();
				SquareHandler square = new SquareHandler(stubs.resolve("data/square-catalog.json"));
				handlers.put("connect.squareup.com", square);
				handlers.put("squareup.com", square);
				handlers.put("surveys.vendor.example", new SurveysHandler(stubs.resolve("data/surveys.json")));
				handlers.put("api.deezer.com", new DeezerHandler(stubs.resolve("data/deezer.json")));
				PlaylistPreviewHandler previews = new PlaylistPreviewHandler(stubs.resolve("data/preview.wav"));
				for (String host : new String[] {"tidal.com", "open.spotify.com", "www.qobuz.com", "soundcloud.com"}) handlers.put(host, previews);
				handlers.put("api.music.apple.com", new AppleMusicHandler(stubs.resolve("data/applemusic.json")));
				handlers.put("files.vendor.example", new OtaHandler(stubs.resolve("data/ota"), stubs.resolveSibling("src/main/assets/schedule")));
				handlers.put("api3.vendor.example", new FriendsFinderHandler(stubs.resolve("data/friends-finder.json")));
				handlers.put("graph.facebook.com", new FacebookGraphHandler(stubs.resolve("data/facebook-graph.json")));
				BodilessChunking.install(); // the Facebook SDK's GETs, as on Android

				HttpsServer server = HttpsServer.create();
				for (int tries = 0; ; tries++) {
					try {
						server.bind(new InetSocketAddress("127.0.0.1", 443), 0);
						break;
					} catch (BindException e) {
						if (tries == 600) throw e;
						if (tries == 0) System.err.println("Stand-in server: port 443 is taken, waiting for it");
						Thread.sleep(500);
					}
				}
				server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				server.createContext("/", exchange -> dispatch(handlers, exchange));
				// Started from a daemon thread, its dispatcher thread is a daemon too and doesn't keep the JVM alive.
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException("The stand-in server did not start", e);
			}
			System.setProperty(STARTED, "true");
		}
	}

	private static void dispatch(Map<String, HttpHandler> handlers, HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		HttpHandler handler = handlers.get(host.toLowerCase());
		try {
			if (handler == null) send(exchange, 404, "text/plain", "No stand-in for host " + host);
			else handler.handle(exchange);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The PNG file (the placeholder pictures of stubs/data/pictures), or 404 when there is none. */
	static void sendPicture(HttpExchange exchange, Path picture) throws IOException {
		if (!Files.isRegularFile(picture)) {
			send(exchange, 404, "text/plain", "No picture " + picture.getFileName());
			return;
		}
		sendFile(exchange, picture, "image/png");
	}

	/** A data file's bytes as the whole answer. */
	static void sendFile(HttpExchange exchange, Path file, String contentType) throws IOException {
		byte[] bytes = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The name=value pairs of a query string or form body, decoded (none for null or empty). */
	static Map<String, String> parameters(String raw) {
		Map<String, String> parameters = new HashMap<>();
		for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			parameters.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return parameters;
	}

	private static Path hostsFile() {
		return Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
	}

	private static Set<String> hostNames() {
		Set<String> names = new LinkedHashSet<>();
		try {
			for (String line : Files.readAllLines(hostsFile())) {
				String[] fields = line.replaceFirst("#.*", "").trim().split("\\s+");
				for (int i = 1; i < fields.length; i++) names.add(fields[i]);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}

	/**
	 * The server's key and certificate, in a key store beside the trust store, made with the JDK's keytool when
	 * missing or older than the hosts file; the trust store then gets the certificate. A TLS client made in this
	 * JVM before the trust store first exists doesn't trust it: tests start the server before making clients.
	 */
	private static SSLContext sslContext() throws Exception {
		Path trustStore = Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/standin/truststore.jks")).toAbsolutePath();
		char[] password = "standin".toCharArray();
		Path keyStore = trustStore.resolveSibling("server.p12");
		if (!Files.exists(keyStore) || !Files.exists(trustStore)
				|| Files.getLastModifiedTime(keyStore).compareTo(Files.getLastModifiedTime(hostsFile())) < 0) {
			Files.createDirectories(trustStore.getParent());
			Files.deleteIfExists(keyStore);
			StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
			for (String name : hostNames()) san.append(",dns:").append(name);
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=Stand-in server", "-ext", san.toString(), "-storetype", "PKCS12",
					"-keystore", keyStore.toString(), "-storepass", new String(password)).inheritIO().start();
			if (keytool.waitFor() != 0) throw new IOException("keytool failed");
			// JKS: its certificates read without a password, so no trustStorePassword setting is needed
			KeyStore trust = KeyStore.getInstance("JKS");
			trust.load(null, null);
			trust.setCertificateEntry("standin", load(keyStore, password).getCertificate("standin"));
			try (OutputStream out = Files.newOutputStream(trustStore)) {
				trust.store(out, password);
			}
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(load(keyStore, password), password);
		// The first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own TLS can't start.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		context.createSSLEngine(); // fails here, not on the first connection, if the provider can't serve
		return context;
	}

	private static KeyStore load(Path file, char[] password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(file)) {
			store.load(in, password);
		}
		return store;
	}
}

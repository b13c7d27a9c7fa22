package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stands in for a trait of Android's HttpURLConnection that the Facebook SDK rests on: setChunkedStreamingMode on a
 * request that sends no body does nothing. The SDK sets it on every Graph request, GETs included, and the JVM's
 * connection (the one a URL gives under Robolectric) then fails them ("cannot write to a URLConnection if
 * doOutput=false"). StandInServer.start() installs this as the https handler: graph.facebook.com's connections
 * keep the chunk size until a body is written; other hosts get the JVM's connection unchanged.
 */
final class BodilessChunking extends URLStreamHandler {

	// made before the handler is installed, it keeps the JVM's own https handler for the URLs made from it
	private static final URL JVM_HTTPS = jvmHttps();

	static void install() {
		URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new BodilessChunking() : null);
	}

	private static URL jvmHttps() {
		try {
			return new URL("https://localhost/");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		HttpURLConnection jvm = (HttpURLConnection) new URL(JVM_HTTPS, url.toString()).openConnection();
		return url.getHost().equals("graph.facebook.com") ? new Connection(jvm) : jvm;
	}

	/** The calls the SDK makes, passed on, the chunk size only when a body is written. */
	private static final class Connection extends HttpURLConnection {

		/**
		 * Calls not overridden here, such as header reads, get HttpURLConnection's own defaults,
		 * not the JVM connection's answers.
		 */
		private final HttpURLConnection jvm;
		private int chunk = -1;

		Connection(HttpURLConnection jvm) {
			super(jvm.getURL());
			this.jvm = jvm;
		}

		@Override public void setChunkedStreamingMode(int chunkLength) { chunk = chunkLength; }
		@Override public OutputStream getOutputStream() throws IOException {
			if (chunk != -1) jvm.setChunkedStreamingMode(chunk);
			return jvm.getOutputStream();
		}
		@Override public void setRequestMethod(String method) throws java.net.ProtocolException { jvm.setRequestMethod(method); }
		@Override public String getRequestMethod() { return jvm.getRequestMethod(); }
		@Override public void setRequestProperty(String key, String value) { jvm.setRequestProperty(key, value); }
		@Override public String getRequestProperty(String key) { return jvm.getRequestProperty(key); }
		@Override public void setDoOutput(boolean doOutput) { jvm.setDoOutput(doOutput); }
		@Override public void setConnectTimeout(int timeout) { jvm.setConnectTimeout(timeout); }
		@Override public void setReadTimeout(int timeout) { jvm.setReadTimeout(timeout); }
		@Override public void connect() throws IOException { jvm.connect(); }
		@Override public int getResponseCode() throws IOException { return jvm.getResponseCode(); }
		@Override public InputStream getInputStream() throws IOException { return jvm.getInputStream(); }
		@Override public InputStream getErrorStream() { return jvm.getErrorStream(); }
		@Override public void disconnect() { jvm.disconnect(); }
		@Override public boolean usingProxy() { return jvm.usingProxy(); }
	}
}

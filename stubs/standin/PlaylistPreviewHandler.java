package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Path;
import java.util.regex.Pattern;

/**
 * Stands in for the playback of the streaming services whose playlist links the app plays as one track (Tidal,
 * Spotify, Qobuz, SoundCloud): GET of a playlist link (a path with /playlist/, /playlists/ or /sets/) answers the
 * service's short preview, the audio file given (a WAV); any other path is a 404.
 */
public final class PlaylistPreviewHandler implements HttpHandler {

	private static final Pattern PLAYLIST = Pattern.compile(".*/(playlists?|sets)/.+");

	private final Path audio;

	PlaylistPreviewHandler(Path audio) {
		this.audio = audio;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestMethod().equals("GET") || !PLAYLIST.matcher(exchange.getRequestURI().getPath()).matches()) {
			StandInServer.send(exchange, 404, "text/plain", "No playlist here");
			return;
		}
		StandInServer.sendFile(exchange, audio, "audio/wav");
	}
}

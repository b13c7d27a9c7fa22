package standin.signin;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the streaming services' sign-in (Spotify, Tidal, Apple Music), whose pages and SDKs can't be
 * had: a sign-in to a service completes at once, as the stand-in server's user Camille, with the access token
 * "<service>-token-camille" (valid an hour), or the one a test's own call to setNextTokenForTest gave for it;
 * only a test's own call to cancelNextSignInForTest makes it cancel, as a user closing the page would.
 */
public final class StreamingSignIn {

	/** The outcome of a sign-in: its values ("access_token", "expires_in" in seconds), or a cancel. */
	public interface Listener {
		void onSignedIn(Bundle values);

		void onCancel();
	}

	private static final Map<String, String> nextTokens = new HashMap<>();
	private static final Map<String, Boolean> cancels = new HashMap<>();

	public static void signIn(Activity activity, String service, Listener listener) {
		String token;
		synchronized (nextTokens) {
			token = nextTokens.containsKey(service) ? nextTokens.remove(service) : service + "-token-camille";
			if (cancels.remove(service) != null) token = null;
		}
		if (token == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", "3600");
		listener.onSignedIn(values);
	}

	/** For tests only: the next sign-in to this service ("spotify", "tidal", "applemusic") completes with this token. */
	public static void setNextTokenForTest(String service, String token) {
		synchronized (nextTokens) {
			nextTokens.put(service, token);
		}
	}

	/** For tests only: the next sign-in to this service cancels. */
	public static void cancelNextSignInForTest(String service) {
		synchronized (nextTokens) {
			cancels.put(service, true);
		}
	}
}

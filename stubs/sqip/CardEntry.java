package sqip;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Square In-App Payments' card entry (sqip.CardEntry), a payment service that no
 * registry serves. No card can be entered here: card entry is asked for with an activity request,
 * and every result it handles is a canceled (unpaid) entry, unless a test's own call to
 * setNextNonceForTest makes the next one a success with that nonce.
 */
public final class CardEntry {

    public static final int DEFAULT_CARD_ENTRY_REQUEST_CODE = 51789;
    public static final String ACTION_CARD_ENTRY = "sqip.action.CARD_ENTRY";

    private static String nextNonce;

    private CardEntry() {
    }

    public static void startCardEntryActivity(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_CARD_ENTRY), DEFAULT_CARD_ENTRY_REQUEST_CODE);
    }

    /**
     * The intent is ignored here; Square's card entry reads the result from it.
     */
    public static void handleActivityResult(Intent data, Callback<CardEntryActivityResult> callback) {
        String nonce;
        synchronized (CardEntry.class) {
            nonce = nextNonce;
            nextNonce = null;
        }
        callback.onResult(new CardEntryActivityResult(nonce == null ? null : new CardDetails(nonce)));
    }

    /** For tests only: the next card entry handled succeeds with this nonce. */
    public static synchronized void setNextNonceForTest(String nonce) {
        nextNonce = nonce;
    }
}

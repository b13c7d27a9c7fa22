package sqip;

/**
 * Stand-in for Square In-App Payments' CardEntryActivityResult (sqip.CardEntryActivityResult),
 * which no registry serves: a card entry either canceled or successful with its card details.
 */
public class CardEntryActivityResult {

    private final CardDetails successValue;

    CardEntryActivityResult(CardDetails successValue) {
        this.successValue = successValue;
    }

    public boolean isSuccess() {
        return successValue != null;
    }

    public boolean isCanceled() {
        return successValue == null;
    }

    /** The card details of a successful entry; an error on a canceled one. */
    public CardDetails getSuccessValue() {
        if (successValue == null) {
            throw new IllegalStateException("the card entry was canceled");
        }
        return successValue;
    }
}

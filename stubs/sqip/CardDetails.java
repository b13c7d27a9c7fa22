package sqip;

/**
 * Stand-in for Square In-App Payments' CardDetails (sqip.CardDetails), which no registry serves: what
 * a successful card entry gives, the nonce a payment charges against.
 */
public class CardDetails {

    private final String nonce;

    CardDetails(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}

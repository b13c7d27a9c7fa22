package sqip;

/**
 * Stand-in for Square In-App Payments' Callback (sqip.Callback), which no registry serves: receives
 * one result.
 */
public interface Callback<T> {
    void onResult(T result);
}

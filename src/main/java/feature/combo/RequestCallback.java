package feature.combo;

/**
 * Told how a trading hours request ends. Every method does nothing unless overridden, so a
 * callback overrides only the outcomes it cares about.
 */
public interface RequestCallback {
    /** Subscriber of requests made only to load the hours the order columns show. */
    RequestCallback ORDER_COLUMNS = new RequestCallback() {
        @Override
        public String toString() {
            return "ORDER_COLUMNS";
        }
    };

    /** The request was sent. */
    default void onStart() {
    }

    /** The hours arrived. */
    default void onResult(TradingHours hours) {
    }

    /** The server gave no hours for the request. */
    default void onUnavailable() {
    }

    /** The request failed. */
    default void onFailure() {
    }

    /** The request ended with an error. */
    default void onError() {
    }

    /** The request was cancelled before an answer came. */
    default void onCancel() {
    }

    /** Every part of the request has been answered. */
    default void onFinished() {
    }

    /** The parameters of an answer that names no exchange. */
    default void onParamUpdate(Checks parameters) {
    }

    /** The parameters one exchange answered; by default taken as an answer naming no exchange. */
    default void onResponse(Checks parameters, String exchangeCode) {
        onParamUpdate(parameters);
    }
}

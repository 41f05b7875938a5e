package feature.performance.portfolio;

/**
 * Follows a risk request of a performance portfolio; told when the request is cancelled because
 * a newer one replaced it or the portfolio stopped asking.
 */
public interface RequestListener {

    /** The request was cancelled before it finished. */
    void onCancel();
}

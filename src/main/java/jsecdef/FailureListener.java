package jsecdef;

/**
 * A receiver of a lookup's results that wants to hear when the lookup found nothing, so that it
 * can close or report instead of showing the error view.
 */
public interface FailureListener {

    /** Called once when the lookup finished without a match. */
    void onFail();
}

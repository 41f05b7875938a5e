package feature.combo;

/**
 * Told the answers of the legs of a combo request: each leg's hours, then whether the request was
 * filled or cancelled.
 */
public interface LegHoursListener {
    /** The hours of one leg arrived. */
    void onLeg(Checks leg);

    /** Every leg was asked and the request is done. */
    void onFilled();

    /** The request was cancelled before all legs answered. */
    void onCancelled();
}

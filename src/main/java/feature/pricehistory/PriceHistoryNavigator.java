package feature.pricehistory;

/**
 * A price history view that the tape hotkeys step through, bar by bar.
 */
public interface PriceHistoryNavigator {

    /** Moves to the next bar of the history. */
    void onNextBar();

    /** Moves to the previous bar of the history. */
    void onPrevBar();

    /** Reverses the order the bars are shown in. */
    void onReverse();
}

package feature.tape;

/**
 * A tape of trades the hotkeys can step through: to the next or previous bar, or reversed.
 */
public interface TapeNavigator {

    /** Moves to the next bar. */
    void onNextBar();

    /** Moves to the previous bar. */
    void onPrevBar();

    /** Reverses the direction the tape runs in. */
    void onReverse();
}

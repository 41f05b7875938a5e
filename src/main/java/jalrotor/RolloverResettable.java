package jalrotor;

/**
 * A renderer that paints a button: the button gets no mouse-exit event of its own, so whoever
 * handles its click puts it back to its resting look.
 */
public interface RolloverResettable {

    /** Clears the button's rollover and pressed look. */
    void resetButtonState();
}

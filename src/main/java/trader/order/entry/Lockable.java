package trader.order.entry;

/**
 * An order entry field that can be locked against editing; a locked field is highlighted when the
 * user tries to change it.
 */
public interface Lockable {

    /** True when the field may not be changed. */
    boolean isLocked();

    /** Shows or clears the highlight that marks a locked field. */
    void setHighlighted(boolean highlighted);
}

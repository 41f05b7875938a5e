package feature.blotter;

/**
 * Where orders handed to a blotter view come from, so a view can treat orders the user brought in
 * differently from those the server reported.
 */
public enum ItemSource {
    /** Picked by the user in a blotter or ticket (selection, menu or hotkey). */
    USER,
    /** Dropped onto the view. */
    DRAG_AND_DROP,
    /** Reported or changed by the server. */
    SERVER;

    /** Whether the user brought the orders in, by selection or by dropping them. */
    public boolean isUserAction() {
        return this != SERVER;
    }
}

package veldaren;

/**
 * A panel shown beside its owner's window. It is told when a popup of its own opens or closes,
 * so it stays up while the popup is shown instead of hiding as its window loses the focus.
 */
public interface Sidecar {

    /** A popup of the sidecar became visible (true) or was closed (false). */
    void setPopupVisible(boolean visible);
}

package trader.order.entry;

/** How the order dialog is shown. */
public enum OrderDialogType {
    DIALOG,
    FRAME,
    /** Inside another window, e.g. a tab. */
    EMBEDDED
}

package talrenex.ui;

/** The background band of a table row: rows of a group share a band and bands alternate. */
public enum AlternateRowColorCode {
    NORMAL,
    ALTERNATE
}

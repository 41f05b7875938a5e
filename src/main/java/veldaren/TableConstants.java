package veldaren;

/**
 * Sizes shared by the toolkit's tables.
 */
public final class TableConstants {

    /** The height of a table row at the standard font size. */
    public static final int DEFAULT_ROW_HEIGHT = 18;

    private TableConstants() {
    }
}

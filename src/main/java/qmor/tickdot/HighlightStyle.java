package qmor.tickdot;

/**
 * How a cell whose value changed is highlighted.
 */
public enum HighlightStyle {
    /** The cell background is filled with the highlight colour. */
    BACKGROUND,
    /** The text is drawn in the highlight colour. */
    FOREGROUND,
    /** A tick dot is drawn beside the text. */
    TICK_DOT
}

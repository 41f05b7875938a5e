package jcolumn;

/**
 * A column that can show its values inverted (for instance a price as its reciprocal, or a
 * change with its sign flipped) or as they are.
 */
public interface InvertibleColumn {

    /** Shows the values inverted. */
    void showInverted();

    /** Shows the values as they are. */
    void showNormal();
}

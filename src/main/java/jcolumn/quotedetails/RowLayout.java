package jcolumn.quotedetails;

/**
 * Lays out the cells of a quote details row: it names the column that draws the row's labels
 * and the width the laid out row needs.
 */
public interface RowLayout {

    /** The column that draws the labels of the row. */
    BaseLabelColumn getLabelColumn();

    /** The width the row needs, as laid out most recently. */
    int getPreferredWidth();
}

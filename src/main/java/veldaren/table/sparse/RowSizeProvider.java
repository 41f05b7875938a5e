package veldaren.table.sparse;

import java.awt.Dimension;

/**
 * Gives the size of the rows of a sparse form; a width of 0 leaves the width to the table.
 */
public interface RowSizeProvider {

    Dimension getRowSize();
}

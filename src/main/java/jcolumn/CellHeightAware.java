package jcolumn;

/**
 * A column whose cells need a height of their own, in text lines.
 */
public interface CellHeightAware {

    int getCellHeight();
}

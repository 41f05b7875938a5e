package veldaren.plaf;

/**
 * A table whose columns are widened to fill the space the view has to spare; it tells which
 * columns may take more width.
 */
public interface ResizableTable {

    /** Whether the view column may be made wider than its preferred width. */
    boolean canIncreaseWidth(int colNum);
}

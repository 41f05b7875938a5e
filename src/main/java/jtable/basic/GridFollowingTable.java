package jtable.basic;

/**
 * Marks a table whose grid follows the global grid setting: TableGridManager reapplies the grid to
 * it when its UI or column model is replaced.
 */
public interface GridFollowingTable {
}

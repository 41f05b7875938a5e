package jtable.row;

/**
 * A page or table that holds rows; a row's getTable() answers the container it is shown in.
 */
public interface RowContainer {
}

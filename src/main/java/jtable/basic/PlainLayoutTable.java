package jtable.basic;

/**
 * Marks a layout table whose columns stand one to one for the layout's columns, with no leading
 * index column, so a layout is applied to it without the layout's index offset.
 */
public interface PlainLayoutTable {
}

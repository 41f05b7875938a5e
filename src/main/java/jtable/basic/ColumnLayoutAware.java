package jtable.basic;

/** A table that can size its own columns when they are fitted to the table's width. */
public interface ColumnLayoutAware {

  /** Lays out the columns itself; false leaves the table to the generic fit. */
  boolean layoutColumnAutoResize();
}

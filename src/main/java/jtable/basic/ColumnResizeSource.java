package jtable.basic;

/** Who resized a table column. */
public enum ColumnResizeSource
{
  /** The user, by dragging the header. */
  USER,
  /** The application, when it laid the table out. */
  APP
}

package jtable.basic;

/** What a column's width is computed from. */
public enum SizingMode
{
  /** The cells only. */
  CONTENT,
  /** The cells and the header. */
  CONTENT_AND_HEADER
}

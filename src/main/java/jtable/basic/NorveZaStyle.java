package jtable.basic;

/**
 * How a click trader column is sized: a column whose header may span its neighbours is sized by
 * its cells alone; any other column also by its header.
 */
public enum NorveZaStyle
{
  /** The header may span neighbouring columns, so only the cells count. */
  CAN_SPAN,
  /** The header belongs to the column alone and counts like a cell. */
  NO_SPAN;

  /** What the column's width is computed from in this style. */
  public SizingMode sizingMode()
  {
    return this == CAN_SPAN ? SizingMode.CONTENT : SizingMode.CONTENT_AND_HEADER;
  }
}

package jtable.basic;

/** Names used in sizing table columns to their content. */
public final class AutoResizeTableColumns
{
  /** How computed widths are applied. */
  public enum Mode
  {
    /** The columns share the table's width in proportion to their content. */
    DEFAULT,
    /** As DEFAULT, with a tenth more room for each column. */
    RESERVE_10_PERCENT,
    /** No column becomes narrower than it is now. */
    NO_LESS_THAN_CURRENT_WIDTH
  }

  private AutoResizeTableColumns()
  {
  }
}

package app.gui;

/**
 * One entry of the risk measure column lists as the chooser shows it: the column, the text it is
 * listed under and whether it can be picked.
 */
public final class ColumnItem {

  private final ColumnConverters column;

  public ColumnItem(ColumnConverters column) {
    this.column = column;
  }

  public ColumnConverters getColumn() {
    return column;
  }

  /** The text the column is listed under: its measure's name. */
  public String getText() {
    return column == null ? "" : column.toString();
  }

  /** Whether the column's measure can be shown. */
  public boolean isEnabled() {
    return column != null && column.isEnabled();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ColumnItem && java.util.Objects.equals(column, ((ColumnItem) other).column);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(column);
  }

  @Override
  public String toString() {
    return getText();
  }
}

package portfolio.asset;

import jtable.row.RowAttribute;

/**
 * Kind of an asset row. A contract row shows its contract as usual; a total row stands for all
 * positions on one underlying and shows its display name (the row key) in place of contract text.
 */
public enum AssetRowType {

  /** A row of one contract. */
  CONTRACT_ROW(false),

  /** The total of all positions on one underlying. */
  TOTAL_UNDERLYING_ROW(true);

  private final boolean total;

  AssetRowType(boolean total) {
    this.total = total;
  }

  public boolean isTotal() {
    return total;
  }

  /** Underlying text of the row: the total row's display name. */
  public String getUnderlying(AssetPositionRow row) {
    return total ? row.getKey() : null;
  }

  /** Description text of the row; a total row has none of its own. */
  public String getDescription(AssetPositionRow row) {
    return total ? "" : null;
  }

  /**
   * Text shown for a row attribute: a total row names itself in the contract column; other
   * attributes, and contract rows, carry no text of their own.
   */
  public String getAttributeValue(AssetPositionRow row, RowAttribute attribute) {
    if (total && attribute == RowAttribute.CONTRACT_COLUMN_ATTRIBUTE) {
      return row.getKey();
    }
    return null;
  }
}

/*
 * A column-set layout whose primary columns get the trade column through hasColumn, the optional
 * trade column when the setting allows, and column 431 in every case.
 */
package jcolumn;

final class TradeColumnLayout
extends ColumnSetLayout {

  TradeColumnLayout(
    String preferenceKey,
    int[] primaryColumnIds,
    int[] secondaryColumnIds) {

    super (preferenceKey,
           primaryColumnIds,
           secondaryColumnIds);
  }

  @Override
  public void customizePrimaryColumns(Columns columns) {
    columns.hasColumn (ColumnIdConstants.TradeColumn);
    if (context().settings().showsExtraTradeColumn()) {
      columns.addColumn (ColumnIdConstants.TradeOptionalColumn);
    }

    columns.addColumn(431);
  }
}

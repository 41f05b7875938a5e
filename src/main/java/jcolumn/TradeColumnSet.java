/*
 * Trade column set whose fill step removes twelve listed ids, adds TRADE_IDS and shows column 23,
 * without clearing the columns first.
 */
package jcolumn;

final class TradeColumnSet extends ColumnSetLayout {
   TradeColumnSet(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.removeId(59);
      columns.removeId(58);
      columns.removeId(398);
      columns.removeId(399);
      columns.removeId(61);
      columns.removeId(28);
      columns.removeId(29);
      columns.removeId(30);
      columns.removeId(969);
      columns.removeId(31);
      columns.removeId(0);
      columns.removeId(99);
      // The add follows the removals, so TRADE_IDS is added after the list has been trimmed.
      columns.addColumns(ColumnIdConstants.TRADE_IDS);
      columns.showColumn(23);
   }
}

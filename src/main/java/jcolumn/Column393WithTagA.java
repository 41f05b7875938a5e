/*
 * Column set that fills by adding the DETAIL_IDS columns and then column 393, without clearing
 * first.
 */
package jcolumn;

final class Column393WithTagA extends ColumnSetLayout {
   Column393WithTagA(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.addColumns(ColumnIdConstants.DETAIL_IDS);
      columns.addColumn(393);
   }
}

/*
 * Column set whose fill step empties the columns and leaves only column 99.
 */
package jcolumn;

final class Column99Set extends ColumnSetLayout {
   Column99Set(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.clear();
      columns.addColumn(99);
   }
}

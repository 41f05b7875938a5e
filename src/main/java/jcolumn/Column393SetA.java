/*
 * Column set that fills by adding column 393 without clearing existing columns first.
 */
package jcolumn;

final class Column393SetA extends ColumnSetLayout {
   Column393SetA(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.addColumn(393);
   }
}

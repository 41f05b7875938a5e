/*
 * Column set that adds column 393 on fill; existing columns are not cleared beforehand.
 */
package jcolumn;

final class Column393SetD extends ColumnSetLayout {
   Column393SetD(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.addColumn(393);
   }
}

/*
 * Column set whose fill step appends column 393 to whatever the columns already hold.
 */
package jcolumn;

final class Column393Columns extends ColumnSetLayout {
   Column393Columns(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.addColumn(393);
   }
}

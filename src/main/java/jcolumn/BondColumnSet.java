/*
 * Bond column set whose fill step empties the given columns and then adds thirty-nine fixed ids,
 * one call at a time, so the call sequence below sets their sequence. Clearing only empties the
 * columns.
 */
package jcolumn;

final class BondColumnSet extends ColumnSetLayout {
   BondColumnSet(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public void fillColumns(Columns columns) {
      // Clearing first makes the result independent of what the columns held before, so two fills
      // in a row give the same list.
      columns.clear();
      columns.addColumn(58);
      columns.addColumn(398);
      columns.addColumn(399);
      columns.addColumn(23);
      columns.addColumn(61);
      columns.addColumn(59);
      columns.addColumn(382);
      columns.addColumn(79);
      columns.addColumn(383);
      columns.addColumn(384);
      columns.addColumn(385);
      columns.addColumn(386);
      columns.addColumn(387);
      columns.addColumn(388);
      columns.addColumn(462);
      // From here the ids come in runs of three counting down, such as 6315, 6314, 6313 and then
      // 6318, 6317, 6316.
      columns.addColumn(6315);
      columns.addColumn(6314);
      columns.addColumn(6313);
      columns.addColumn(6318);
      columns.addColumn(6317);
      columns.addColumn(6316);
      columns.addColumn(6321);
      columns.addColumn(6320);
      columns.addColumn(6319);
      columns.addColumn(6324);
      columns.addColumn(6323);
      columns.addColumn(6322);
      columns.addColumn(6327);
      columns.addColumn(6326);
      columns.addColumn(6325);
      columns.addColumn(6331);
      columns.addColumn(6330);
      columns.addColumn(6329);
      columns.addColumn(6334);
      columns.addColumn(6333);
      columns.addColumn(6332);
      columns.addColumn(6337);
      columns.addColumn(6336);
      columns.addColumn(6335);
   }

   @Override
   public void clearColumns(Columns columns) {
      // Unlike fill, clearing adds nothing back and leaves an empty column list.
      columns.clear();
   }
}

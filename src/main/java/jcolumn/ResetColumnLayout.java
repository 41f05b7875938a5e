/*
 * A non-customizable column-set layout whose secondary columns are replaced by a fixed five: 3179,
 * 3182, 3183, 3220 and 3304.
 */
package jcolumn;

final class ResetColumnLayout
extends ColumnSetLayout {

  ResetColumnLayout(
    String preferenceKey,
    int[] primaryColumnIds,
    int[] secondaryColumnIds) {

    super (preferenceKey,
           primaryColumnIds,
           secondaryColumnIds);
  }

  @Override
  public boolean isCustomizable() {
    return false;
  }

  @Override
  public void customizeSecondaryColumns(Columns columns) {
    // Clearing first means the result never depends on what the columns held before.
    columns.clear();
    columns.addColumn(3179);
    columns.addColumn(3182);
    columns.addColumn(3183);
    columns.addColumn(3220);
    columns.addColumn(3304);
  }
}

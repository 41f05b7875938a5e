/*
 * A column-set layout whose secondary columns are adjusted after the defaults: 3590 is added and
 * 3010 removed.
 */
package jcolumn;

final class ExtraColumnLayout
extends ColumnSetLayout {

  ExtraColumnLayout(
    String preferenceKey,
    int[] primaryColumnIds,
    int[] secondaryColumnIds) {

    super (preferenceKey,
           primaryColumnIds,
           secondaryColumnIds);
  }

  @Override
  public void customizeSecondaryColumns (Columns columns) {
    columns.addColumn (3590);
    columns.removeId (3010);
  }
}

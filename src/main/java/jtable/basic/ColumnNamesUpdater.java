/*
 * Queued by the resizer's property change handler, this task compares the table's current column
 * names with the stored ones.
 */
package jtable.basic;

import java.util.List;

class ColumnNamesUpdater implements Runnable {
  final TableColumnAutoResizer owner;

  ColumnNamesUpdater(TableColumnAutoResizer owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    String[] currentColumns = TableColumnAutoResizer.columnNamesOf(owner);
    List<String> missingColumns = TableColumnAutoResizer.missingNames(
      TableColumnAutoResizer.storedColumnNames(owner),
      currentColumns);
    // Only names absent from the previous snapshot trigger a resize.
    if( !missingColumns.isEmpty() )
      owner.onColumnsChanged(missingColumns);
    // Saved after the comparison so the next run diffs against these names.
    TableColumnAutoResizer.setColumnNames(owner, currentColumns);
  }
}

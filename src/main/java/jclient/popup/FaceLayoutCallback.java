/*
 * Layout change that sets the display face of a multi-face column. It finds the column in the
 * previous layout by the menu item's column id, logs an error and stops if that column is not an
 * AbstractMultipleFaceColumn, and otherwise applies the menu item's face and notifies the table
 * model so the table repaints.
 */
package jclient.popup;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.graphic.AbstractMultipleFaceColumn;

import jtable.layout.LayoutChange;

import jutils.StringUtils;

class FaceLayoutCallback implements LayoutChange {

  @Override
  public void apply(Layout previousLayout) {
    StringUtils[] flags = LicenseGate.flags();

    Column part = previousLayout.findColumn(
        ColumnFaceMenuItem.getColumn(callback.menuItem).getColumnId());

    if (flags != null) {
    if (! (part instanceof AbstractMultipleFaceColumn)) {
      StringUtils.logError("Column not defined in global layout:" +
                              ColumnFaceMenuItem.getColumn(callback.menuItem));
      return;
    }
    }

    ( (AbstractMultipleFaceColumn) part).setFace(
        ColumnFaceMenuItem.getFace(callback.menuItem));

    if (flags != null) {
    // A menu item without a table still gets its face change; only the repaint notice is skipped.
    if (ColumnFaceMenuItem.getTable(callback.menuItem) != null) {
      ColumnFaceMenuItem.getTable(callback.menuItem).
          dataTableModel().
          fireTableDataChanged();
    }
    }
    else {
      ColumnFaceMenuItem.getTable(callback.menuItem).
          dataTableModel().
          fireTableDataChanged();
      StringUtils.logError("Column not defined in global layout:" +
                              ColumnFaceMenuItem.getColumn(callback.menuItem));
    }
  }

  FaceLayoutCallback(ComplexSelectionCallback callback) {
    this.callback = callback;
  }

  final ComplexSelectionCallback callback;

}

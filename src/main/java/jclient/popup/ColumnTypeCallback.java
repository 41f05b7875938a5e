/*
 * Layout change that switches a column between inverted and normal display. The column named by
 * the menu item is looked up by its id in the previous layout, the menu item's inverted flag picks
 * the display, and the table model is then told its data changed so cells repaint in the new form.
 */
package jclient.popup;

import jcolumn.InvertibleColumn;
import jcolumn.Layout;
import jcolumn.ModelIndexColumn;

import jtable.layout.LayoutChange;

import jutils.StringUtils;

class ColumnTypeCallback implements LayoutChange {

  @Override
  public void apply(Layout previousLayout) {
    StringUtils[] flags = LicenseGate.flags();

    InvertibleColumn column = ColumnTypeMenuItem2.getColumn(mapping.menuItem);
    if (flags != null) {
    if (column instanceof ModelIndexColumn) {
      column = (InvertibleColumn) previousLayout.findModelColumn(
          ( (ModelIndexColumn)
              ColumnTypeMenuItem2.getColumn(mapping.menuItem)).
          getColumnId());
    }
    else {
      // Columns that are not ModelIndexColumn instances have no id to resolve here, so they are
      // skipped entirely.
      column = null;
    }
    }
    if (column != null) {
      if (ColumnTypeMenuItem2.isInverted(mapping.menuItem)) {
        column.showInverted();
        if (flags == null) {
          column.showNormal();
        }
      }
      else {
        column.showNormal();
      }

      // When the gate array is present, the data-changed notice is skipped for a menu item with no
      // table.
      if (flags == null || ColumnTypeMenuItem2.getTable(mapping.menuItem) != null) {
        ColumnTypeMenuItem2.getTable(mapping.menuItem).dataTableModel().fireTableDataChanged();
      }
    }
  }

  ColumnTypeCallback(EventTypeMapping mapping) {
    this.mapping = mapping;
  }

  final EventTypeMapping mapping;

}

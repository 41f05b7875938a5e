/*
 * Keeps the jcolumn layout's column set and the template's column list in step as columns are
 * removed, added or reordered from the panel. Each handler changes the layout first, then builds a
 * new Columns from copy() and hands it to the template setter instead of editing the template's
 * list in place. Removal also clears any chart or line-chart reference to the removed column.
 * Removal and addition repack the enclosing dialog; a reorder does not.
 */
package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import jcolumn.Layout;

import jtable.basic.OwnedColumn;

import veldaren.sidecar.SidecarDialog;

import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;

class ColumnListener implements RowSelectionListener {
   final Layout layout;
   final ScannerContext model;
   final SidecarScannerPanel owner;

   ColumnListener(SidecarScannerPanel owner, Layout layout, ScannerContext model) {
      this.owner = owner;
      this.layout = layout;
      this.model = model;
   }

   /**
    * Drops the column from the layout, the bar-chart slot, the line-chart list and the column
    * list, in that order, all keyed by the same colId.
    */
   public void onRowSelected(int colId) {
      this.layout.getColumnSet().remove(this.layout.getColumnSet().getColumn(colId));
      SidecarScannerTemplate template = this.owner.getTemplate();
      if (template.getChartColumn() != null && this.owner.getTemplate().getChartColumn().getColId() == colId) {
         this.owner.getTemplate().setChartColumn((Column)null);
      }

      if (this.owner.getTemplate().getLineChartColumns() != null) {
         // The loop walks the template's own list while removing from the copy, so the collection
         // being iterated is never changed during the walk.
         Columns lineColumns = this.owner.getTemplate().getLineChartColumns().copy();
         for (Column column : this.owner.getTemplate().getLineChartColumns()) {
            if (column.getColId() == colId) {
               lineColumns.removeByColId(colId);
            }
         }

         // The line-chart setter is called only when an entry was actually removed; if colId was
         // not a line-chart column, the template keeps its existing list.
         if (lineColumns.size() != this.owner.getTemplate().getLineChartColumns().size()) {
            this.owner.getTemplate().setLineChartColumns(lineColumns);
         }
      }

      Columns columns = this.owner.getTemplate().getColumns().copy();
      columns.removeByColId(colId);
      this.owner.getTemplate().setColumns(columns);
      // getWindowAncestor returns null when the panel is not yet inside a window; the cast assumes
      // that any ancestor is a SidecarDialog.
      SidecarDialog dialog = (SidecarDialog)SwingUtilities.getWindowAncestor(this.owner);
      if (dialog != null) {
         dialog.pack();
      }

   }

   /**
    * Adds the available column for colId to the layout, attaches it to this panel when it is an
    * OwnedColumn, and appends a new template Column.
    */
   public void onCellChanged(int colId, int row, DisplayType displayType) {
      jcolumn.Column layoutColumn = this.owner.getAvailableColumns().getColumn(colId);
      this.layout.getColumnSet().add(layoutColumn);
      if (layoutColumn instanceof OwnedColumn) {
         ((OwnedColumn)layoutColumn).attach(this.owner);
      }

      Columns columns = this.owner.getTemplate().getColumns().copy();
      Column column = new Column(colId);
      // A column the context already reports as visible is added as DISABLED, and the requested
      // displayType is ignored; otherwise the requested type is used.
      if (!this.model.isColumnVisible(column)) {
         column.setDisplayType(displayType);
      } else {
         column.setDisplayType(DisplayType.DISABLED);
      }

      columns.add(column);
      this.owner.getTemplate().setColumns(columns);
      SidecarDialog dialog = (SidecarDialog)SwingUtilities.getWindowAncestor(this.owner);
      if (dialog != null) {
         dialog.pack();
      }

   }

   /**
    * Applies the same from/to move to both the layout column set and the template columns, so
    * their orders stay aligned.
    */
   public void onRangeChanged(int from, int to) {
      jcolumn.Column layoutColumn = this.layout.getColumnSet().getColumn(from);
      this.layout.getColumnSet().moveColumn(layoutColumn, to);
      Columns columns = this.owner.getTemplate().getColumns().copy();
      columns.moveColumn(from, to);
      this.owner.getTemplate().setColumns(columns);
   }
}

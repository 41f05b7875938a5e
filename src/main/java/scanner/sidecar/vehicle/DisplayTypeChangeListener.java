/*
 * Applies a display type chosen in a header's combo to its column, along with the side effects on
 * the template's bar-chart column, sort lists and line-chart list. All edits go to one copy of the
 * template columns, which is written back once at the end. A bar chart can belong to only one
 * column: choosing it here rewrites the others, and leaving it clears the template's chart column.
 * The line-chart list holds at most three columns.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;

class DisplayTypeChangeListener implements ActionListener {
   final ClearTargetPctButton comboBox;
   final ScannerContext model;
   final Column column;
   final SortableColumnHeader owner;

   DisplayTypeChangeListener(SortableColumnHeader owner, ClearTargetPctButton comboBox, ScannerContext model, Column column) {
      this.owner = owner;
      this.comboBox = comboBox;
      this.model = model;
      this.column = column;
   }

   public void actionPerformed(ActionEvent event) {
      DisplayType selected = (DisplayType)this.comboBox.getSelectedItem();
      Columns columns = this.model.getTemplate().getColumns().copy();
      // Choosing a bar-chart type makes this column the chart column, and every other column that
      // has bar chart enabled is rewritten with withoutInsideChart.
      if (selected.isEnableBarChart()) {
         this.model.getTemplate().setChartColumn(this.column);
         for (Column other : columns) {
            if (other.getColId() != this.column.getColId() && other.getDisplayType().isEnableBarChart()) {
               other.setDisplayType(other.getDisplayType().withoutInsideChart());
            }
         }
      } else if (columns.findByColId(this.column.getColId()).getDisplayType().isEnableBarChart()) {
         this.model.getTemplate().setChartColumn((Column)null);
      }

      // An inside-chart type replaces the sort list of any column sorted BOTH with a single DESC
      // entry taken from the header's sort list.
      if (selected.isEnableInsideChart()) {
         for (Column other : columns) {
            if (SortableColumnHeader.currentSortTypeOf(this.owner, this.model, other) == SortType.BOTH) {
               ScannerSortList sortList = new ScannerSortList();
               sortList.add(SortableColumnHeader.sortListOf(this.owner).entryFor(SortType.DESC));
               other.setSortList(sortList);
            }
         }
      }

      if (selected.isEnableLineChart()) {
         Columns lineColumns = this.model.getTemplate().getLineChartColumns();
         if (lineColumns == null) {
            lineColumns = new Columns();
         }

         lineColumns = lineColumns.copy();
         // The header column is appended only once, so choosing a line-chart type again does not
         // add a duplicate.
         if (!lineColumns.contains(this.owner.getHeaderColumn())) {
            lineColumns.add(this.owner.getHeaderColumn());
         }

         // at most three line chart columns; the oldest one drops its line chart
         if (lineColumns.size() > 3) {
            // For example, adding a fourth column makes size 4, so index 0 is removed. Its entry
            // in the column copy is then rewritten with withoutInsideChart, based on the display
            // type held in the line-chart list.
            Column removed = lineColumns.remove(0);
            columns.findByColId(removed.getColId()).setDisplayType(removed.getDisplayType().withoutInsideChart());
         }

         this.model.getTemplate().setLineChartColumns(lineColumns);
      } else {
         Columns lineColumns = this.model.getTemplate().getLineChartColumns();
         if (lineColumns != null) {
            Columns remaining = lineColumns.copy();
            remaining.remove(this.owner.getHeaderColumn());
            this.model.getTemplate().setLineChartColumns(remaining);
         }
      }

      // Assigned last, so the bar-chart test above still sees the previous type, and the rewrites
      // of other columns in the loops do not touch this column's new value.
      columns.findByColId(this.column.getColId()).setDisplayType(selected);
      this.model.getTemplate().setColumns(columns);
   }
}

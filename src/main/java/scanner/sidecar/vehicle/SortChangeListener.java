/*
 * Rebuilds the sort settings after a sort type is picked in a header's combo, so that only this
 * header's column carries a sort list afterwards. The new list is built from the header's own sort
 * list and applied to a copy of the template columns. Choosing BOTH also clears chart settings
 * that depend on a single sort direction. Unlike the display-type handler, it also marks the
 * template as modified.
 */
package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.KeyHandler;

import scanner.Column;
import scanner.Columns;

class SortChangeListener implements ActionListener {
   final ScannerContext model;
   final KeyHandler comboBox;
   final Column column;
   final SortableColumnHeader owner;

   SortChangeListener(SortableColumnHeader owner, ScannerContext model, KeyHandler comboBox, Column column) {
      this.owner = owner;
      this.model = model;
      this.comboBox = comboBox;
      this.column = column;
   }

   public void actionPerformed(ActionEvent event) {
      Columns columns = this.model.getTemplate().getColumns();
      SortType selected = (SortType)this.comboBox.getSelectedItem();
      Columns updated = columns.copy();
      // Every column's sort list is cleared first, so picking a sort on one column removes the
      // sorts on all others.
      updated.clearSortLists();
      ScannerSortList sortList = new ScannerSortList();
      // BOTH takes every entry of the header's sort list, NO_SORT leaves the new list empty, and
      // any other type takes the single matching entry.
      if (SortType.BOTH.equals(selected)) {
         sortList.addAll(SortableColumnHeader.sortListOf(this.owner));
      } else if (!SortType.NO_SORT.equals(selected)) {
         sortList.add(SortableColumnHeader.sortListOf(this.owner).entryFor(selected));
      }

      // With BOTH, any bar-chart column is dropped and inside-chart columns are rewritten.
      // Line-chart columns are rewritten in every case, even with no chart column set.
      if (selected == SortType.BOTH) {
         AbstractTemplate template = this.model.getTemplate();
         if (template.getChartColumn() != null) {
            template = this.model.getTemplate();
            template.setChartColumn((Column)null);
            for (Column other : updated) {
               if (other.getDisplayType().isEnableInsideChart()) {
                  other.setDisplayType(other.getDisplayType().withoutInsideChart());
               }
            }
         }

         for (Column other : updated) {
            if (other.getDisplayType().isEnableLineChart()) {
               other.setDisplayType(other.getDisplayType().withoutInsideChart());
            }
         }
      }

      // The column is looked up in the updated copy, so the new list is saved by the setColumns
      // call that follows.
      Column target = updated.findByColId(this.column.getColId());
      target.setSortList(sortList);
      this.model.getTemplate().setColumns(updated);
      this.model.getTemplate().setModified(true);
   }
}

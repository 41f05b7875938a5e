/*
 * Refreshes a column header's sort and display-type combos from the current template when a
 * COLUMNS change is reported. The values to select come from SortableColumnHeader helpers, using
 * the header, the scanner context and the captured column. When flags() is null, other change
 * types are ignored and each combo is cast only after an instanceof check. When flags() is
 * non-null, only the type combo is refreshed, and only on a COLUMNS change.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

import jutils.UiDispatcher;

import scanner.Column;

class ColumnsChangeListener implements ItemSelectionListener {
   final ScannerContext model;
   final Column column;
   final SortableColumnHeader owner;

   ColumnsChangeListener(SortableColumnHeader owner, ScannerContext model, Column column) {
      this.owner = owner;
      this.model = model;
      this.column = column;
   }

   public void onItemSelected(TemplateChangeInfo info) {
      UiDispatcher[] flags = SidecarScannerTemplate.flags();
      boolean matches = info.isType(TemplateChangeEvent.Type.COLUMNS);
      SortableColumnHeader header;
      Component combo;
      if (flags == null) {
         if (!matches) {
            return;
         }

         // The sort combo is refreshed only when it is a ClearTargetPctButton, because selectValue
         // is called through that cast.
         matches = SortableColumnHeader.sortComboOf(this.owner) instanceof ClearTargetPctButton;
      }

      if (flags == null) {
         if (matches) {
            ((ClearTargetPctButton)SortableColumnHeader.sortComboOf(this.owner)).selectValue(SortableColumnHeader.currentSortTypeOf(this.owner, this.model, this.column));
         }

         combo = SortableColumnHeader.typeComboOf(this.owner);
         if (flags != null) {
            ((ClearTargetPctButton)combo).selectValue(SortableColumnHeader.currentDisplayTypeOf(this.owner, this.model, this.column));
            return;
         }

         matches = combo instanceof ClearTargetPctButton;
      }

      // Here matches means the type combo is a ClearTargetPctButton when flags() is null, or that
      // the change is COLUMNS when it is non-null.
      if (matches) {
         combo = SortableColumnHeader.typeComboOf(this.owner);
         header = this.owner;
         ((ClearTargetPctButton)combo).selectValue(SortableColumnHeader.currentDisplayTypeOf(header, this.model, this.column));
      }

   }
}

/*
 * Renders each checkbox-list entry with this one reused JCheckBox, coloured from the list's
 * selection state and checked when its index is selected. The select-all entry gets padding and
 * all other entries get an indented border. Text that parses to a non-default ColumnFilter is
 * shown as that filter's display text.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import jfix.ColumnFilter;

import veldaren.CheckList;

import jutils.StringUtils;

class CheckBoxListRenderer extends JCheckBox implements ListCellRenderer {
   final CheckList context;

   CheckBoxListRenderer(CheckList context) {
      this.context = context;
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      if (!demoMode) {
         if (isSelected) {
            this.setForeground(list.getSelectionForeground());
            this.setBackground(list.getSelectionBackground());
            if (demoMode) {
               this.setForeground(list.getForeground());
               this.setBackground(list.getBackground());
            }
         } else {
            this.setForeground(list.getForeground());
            this.setBackground(list.getBackground());
         }
      } else {
         this.setBackground(list.getBackground());
      }

      // The same component is reused for every cell, so the border must be set on each call.
      // Otherwise a select-all row's padding would leak into the next row.
      if (!StringUtils.areEqual(CheckList.selectAllText, value)) {
         this.setBorder(CheckList.indentedBorder);
         if (demoMode) {
            this.setBorder(CheckList.paddingBorder);
         }
      } else {
         this.setBorder(CheckList.paddingBorder);
      }

      // Entries must be non-null, because value.toString() is called without a check.
      ColumnFilter parsed = ColumnFilter.fromText(value.toString(), false);
      ColumnFilter filter = ColumnFilter.DEFAULT;
      String text;
      if (!demoMode) {
         // Text that parses to the default filter keeps its raw string, and any other parse shows
         // the parsed filter's display text.
         if (filter.equals(parsed)) {
            text = value.toString();
         } else {
            filter = parsed;
            text = filter.getDisplayText();
         }
      } else {
         text = filter.getDisplayText();
      }

      this.setText(text);
      // The checked state mirrors the list's selection, not any stored flag on the entry.
      this.setSelected(list.isSelectedIndex(index));
      return this;
   }
}

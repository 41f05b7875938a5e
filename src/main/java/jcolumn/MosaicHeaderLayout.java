/*
 * Non-selectable header-style column set for the mosaic view. Building gives a flat, header-hidden
 * layout whose body and header backgrounds come from the UIManager key MosaicUIColors.background,
 * with the theme foreground and the title settings' font. It then sets fixed widths for up to
 * eight column ids. Filling appends five ids, and cell text is upper-cased except in column 99.
 */
package jcolumn;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import veldaren.plaf.ThemeColors;

final class MosaicHeaderLayout extends ColumnSetLayout {
   MosaicHeaderLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setFlat(true);
      // UIManager.getColor yields null when the look and feel defines no such key.
      layout.setBackground(UIManager.getColor("MosaicUIColors.background"));
      layout.setForeground(ThemeColors.FOREGROUND);
      layout.setHeaderBackground(UIManager.getColor("MosaicUIColors.background"));
      layout.hideHeader();
      layout.setFont(this.getTitle().getSettings().getFont());
      // Of the ids filled below, 991, 993 and 994 get width 80 here, while 997 and 996 get no
      // width from this method.
      layout.getColumns().setWidthIfPresent(99, 130);
      layout.getColumns().setWidthIfPresent(63, 130);
      layout.getColumns().setWidthIfPresent(7, 60);
      layout.getColumns().setWidthIfPresent(8, 55);
      layout.getColumns().setWidthIfPresent(16, 55);
      layout.getColumns().setWidthIfPresent(991, 80);
      layout.getColumns().setWidthIfPresent(993, 80);
      layout.getColumns().setWidthIfPresent(994, 80);
      return layout;
   }

   @Override
   public void fillColumns(Columns columns) {
      // Ids go in the order 991, 993, 994, 997, 996, with 997 ahead of 996, and the columns are
      // not cleared first.
      columns.addColumn(991);
      columns.addColumn(993);
      columns.addColumn(994);
      columns.addColumn(997);
      columns.addColumn(996);
   }

   @Override
   public String formatCell(JComponent component, Column column) {
      // A null from the parent is returned unchanged, so only non-null text reaches toUpperCase.
      String text = super.formatCell(component, column);
      // column 99 keeps its case, all others are shown in upper case
      return text == null ? null : (column.getColumnId() == 99 ? text : text.toUpperCase());
   }

   @Override
   public TableCellRenderer getRenderer() {
      return OrderColumnGroup;
   }
}

/*
 * Column set themed from ThemeColors. The header layout uses a custom header with the theme header
 * background, and the body layout is flat, with theme colours applied to the layout and to each of
 * its columns.
 */
package jcolumn;

import java.util.Iterator;

import veldaren.plaf.ThemeColors;

final class PlafLayout extends ColumnSetLayout {
   PlafLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildHeaderLayout() {
      Layout layout = super.buildHeaderLayout();
      layout.setCustomHeader(true);
      layout.setHeaderBackground(ThemeColors.HEADER_BACKGROUND);
      return layout;
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setFlat(true);
      layout.setBackground(ThemeColors.BACKGROUND);
      layout.setForeground(ThemeColors.FOREGROUND);
      Iterator iterator = layout.getColumns().iterator();

      // This loop has no early exit, so every column gets the theme colours.
      while(iterator.hasNext()) {
         Column column = (Column)iterator.next();
         column.setBackground(ThemeColors.BACKGROUND);
         column.setForeground2(ThemeColors.FOREGROUND);
      }

      return layout;
   }
}

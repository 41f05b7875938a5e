/*
 * Column set drawn striped in the theme background and foreground colours, with a header layout
 * that adds horizontal and vertical grid lines. It reports itself grouped, expandable and not
 * collapsed, and uses the default colour schema style.
 */
package jcolumn;

import veldaren.plaf.ThemeColors;
import veldaren.wintab.WintabColorSchemaStyle;

final class ColoredLayout extends ColumnSetLayout {
   ColoredLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setStriped(true);
      layout.setStripeBackground(ThemeColors.BACKGROUND);
      layout.setStripeForeground(ThemeColors.FOREGROUND);
      return layout;
   }

   @Override
   public Layout buildHeaderLayout() {
      // Grid lines are set on the header layout only; the body layout built above gets stripes and
      // no lines from this class.
      Layout layout = super.buildHeaderLayout();
      layout.setHorizontalLines(true);
      layout.setVerticalLines(true);
      return layout;
   }

   @Override
   public boolean isCollapsed() {
      return false;
   }

   @Override
   public boolean isGrouped() {
      return true;
   }

   @Override
   public boolean isExpandable() {
      return true;
   }

   @Override
   public WintabColorSchemaStyle getStyle() {
      return WintabColorSchemaStyle.DEFAULT;
   }
}

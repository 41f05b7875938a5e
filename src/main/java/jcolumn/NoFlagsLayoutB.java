/*
 * Ungrouped, non-expandable column set that uses the default colour schema style and relies on the
 * parent for columns and layout.
 */
package jcolumn;

import veldaren.wintab.WintabColorSchemaStyle;

final class NoFlagsLayoutB extends ColumnSetLayout {
   NoFlagsLayoutB(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isGrouped() {
      return false;
   }

   @Override
   public boolean isExpandable() {
      return false;
   }

   @Override
   public WintabColorSchemaStyle getStyle() {
      return WintabColorSchemaStyle.DEFAULT;
   }
}

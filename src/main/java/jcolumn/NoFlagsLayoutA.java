/*
 * Column set that reports itself neither grouped nor expandable and uses the default colour schema
 * style; columns and layout building stay with the parent.
 */
package jcolumn;

import veldaren.wintab.WintabColorSchemaStyle;

final class NoFlagsLayoutA extends ColumnSetLayout {
   NoFlagsLayoutA(String name, int[] defaultIds, int[] allIds) {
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

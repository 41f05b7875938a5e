/*
 * Column set that sorts ascending only and, after the parent builds the layout, scales column
 * widths to half, dropping any fraction.
 */
package jcolumn;

import java.util.Iterator;

final class HalfWidthLayout extends ColumnSetLayout {
   HalfWidthLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isAscending() {
      return true;
   }

   @Override
   public boolean isDescending() {
      return false;
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      boolean releaseMode = Column.isReleaseMode();
      Iterator iterator = layout.getColumns().iterator();
      boolean keepGoing = releaseMode;

      // halve the width of every column
      while(iterator.hasNext()) {
         Column column = (Column)iterator.next();
         // The product is cast to int, which drops the fraction: a width of 101 becomes 50.
         column.setWidth((int)((double)column.getWidth() * 0.5D));
         // Outside release mode the loop exits here, so only the first column is halved.
         if (!keepGoing) {
            break;
         }
      }

      return layout;
   }
}

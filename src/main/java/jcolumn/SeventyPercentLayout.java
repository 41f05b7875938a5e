/*
 * Layout built on BaseLayout with a null fourth argument that sorts ascending only and, after the
 * parent builds it, scales column widths to 70 percent.
 */
package jcolumn;

import java.util.Iterator;

final class SeventyPercentLayout extends BaseLayout {
   SeventyPercentLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds, null);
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

      // shrink every column to 70% of its width
      while(iterator.hasNext()) {
         Column column = (Column)iterator.next();
         // The cast truncates: width 100 becomes 70, and width 99 becomes 69 because 69.3 is cut
         // down.
         column.setWidth((int)((double)column.getWidth() * 0.7D));
         // Outside release mode the loop ends after the first column, so only that column shrinks.
         if (!keepGoing) {
            break;
         }
      }

      return layout;
   }
}

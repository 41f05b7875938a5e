/*
 * Incoming-ticket column set that supplies an IncomingTicketsLayout and always stripes the built
 * layout. It is grouped and expandable but neither selectable nor compact, and it keeps the
 * parent's fill and clear steps.
 */
package jcolumn;

import feature.blotter.confirm.IncomingTicketsLayout;

final class IncomingTicketsLayout2 extends ColumnSetLayout {
   IncomingTicketsLayout2(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   protected Layout createLayout(String name) {
      return new IncomingTicketsLayout(name);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setStriped(true);
      return layout;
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
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isCompact() {
      return false;
   }
}

/*
 * Column set for ticket blotter tables that is neither selectable nor compact. It supplies a
 * BlotterTicketsLayout through createLayout and draws built layouts striped with horizontal and
 * vertical grid lines. Filling adds column 393, and clearing resets to the blotter ticket ids
 * minus three, then restores 3280.
 */
package jcolumn;

import feature.blotter.tickets.BlotterTicketsLayout;

final class BlotterTicketsColumns extends ColumnSetLayout {
   BlotterTicketsColumns(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isCompact() {
      return false;
   }

   @Override
   protected Layout createLayout(String name) {
      return new BlotterTicketsLayout(name);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setStriped(true);
      layout.setHorizontalLines(true);
      layout.setVerticalLines(true);
      return layout;
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.addColumn(393);
   }

   @Override
   public void clearColumns(Columns columns) {
      // The three removals follow this add so they act on the full ticket id list, and 3280 is
      // restored last.
      columns.addColumns(ColumnIdConstants.BLOTTER_TICKET_IDS);
      columns.removeId(3130);
      columns.removeId(3090);
      columns.removeId(3304);
      columns.restoreColumn(3280);
   }
}

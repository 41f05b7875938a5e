/*
 * Panel column set that is grouped, fixed width and cannot be selected, moved or resized, and is
 * filled from ColumnPresets.PANEL_IDS. The parent-built header layout and the body layout both
 * have their header hidden, and the body is also drawn flat.
 */
package jcolumn;

final class ClearableLayoutB extends ColumnSetLayout {
   ClearableLayoutB(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isGrouped() {
      return true;
   }

   @Override
   public boolean isMovable() {
      return false;
   }

   @Override
   public boolean isFixedWidth() {
      return true;
   }

   @Override
   public boolean isResizable() {
      return false;
   }

   @Override
   public Layout buildHeaderLayout() {
      Layout layout = super.buildHeaderLayout();
      layout.hideHeader();
      return layout;
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setFlat(true);
      layout.hideHeader();
      return layout;
   }

   @Override
   public void fillColumns(Columns columns) {
      // Clearing first means fill replaces the columns rather than appending to them.
      columns.clear();
      columns.addColumns(ColumnPresets.PANEL_IDS);
   }

   @Override
   public void clearColumns(Columns columns) {
      columns.removeAllElements();
   }
}

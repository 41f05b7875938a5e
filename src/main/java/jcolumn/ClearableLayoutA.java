/*
 * Fixed panel column set that is grouped but cannot be selected, moved or resized, and has fixed
 * widths. Its body layout is flat with the header hidden. The header layout reuses that same body
 * layout with the set's title attached, and filling replaces the columns with FIXED_PANEL_IDS.
 */
package jcolumn;

final class ClearableLayoutA extends ColumnSetLayout {
   ClearableLayoutA(String name, int[] defaultIds, int[] allIds) {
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
      // Calls this class's own buildLayout rather than the parent header builder, so the header
      // gets the flat, header-hidden settings.
      Layout layout = this.buildLayout();
      layout.setTitle(this.getTitle());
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
   public void clearColumns(Columns columns) {
      // Clearing removes every element and adds nothing back.
      columns.removeAllElements();
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.clear();
      columns.addColumns(ColumnIdConstants.FIXED_PANEL_IDS);
   }
}

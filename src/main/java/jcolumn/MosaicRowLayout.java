/*
 * Mosaic row column set that builds a flat, header-hidden layout in the title settings' font,
 * fills columns with MOSAIC_ROW_IDS and prefixes title keys with MosaicUIColors.Layout. Its
 * hidden-column test and its width step both depend on the release and debug flags.
 */
package jcolumn;

final class MosaicRowLayout extends ColumnSetLayout {
   MosaicRowLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public boolean isHiddenColumn(int columnId) {
      boolean releaseMode = Column.isReleaseMode();
      int value = columnId;
      // In release mode only column 99 is hidden; otherwise the low bit decides, so id 7 is hidden
      // and id 8 is shown.
      if (releaseMode) {
         value = columnId == 99 ? 1 : 0;
      }

      return (value & 1) != 0;
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setFlat(true);
      layout.setFont(this.getTitle().getSettings().getFont());
      layout.hideHeader();
      this.applyWidths(layout);
      return layout;
   }

   /**
    * Outside debug mode, column 99 gets width 50 and column 8 gets 55, each only if present. In
    * debug mode column 8 is never looked up, and column 99, if present, gets 55 instead.
    */
   private void applyWidths(Layout layout) {
      Column column = null;
      boolean debugMode = Column.isDebugMode();
      column = layout.getColumn(99);
      boolean skipCheck = debugMode;
      Column target = column;
      if (!skipCheck) {
         if (target != null) {
            target.setWidth(50);
         }

         column = layout.getColumn(8);
         target = column;
      }

      if (!skipCheck) {
         if (target == null) {
            return;
         }

         target = column;
      }

      if (target != null) {
         target.setWidth(55);
      }
   }

   @Override
   public void fillColumns(Columns columns) {
      // Fill passes the MOSAIC_ROW_IDS array directly, with no clear call before it.
      columns.setColumns(ColumnIdConstants.MOSAIC_ROW_IDS);
   }

   @Override
   public String titleFor(String suffix) {
      return "MosaicUIColors.Layout" + suffix;
   }
}

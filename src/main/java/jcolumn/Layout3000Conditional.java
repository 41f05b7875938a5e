/*
 * Column set whose built layouts are striped and offer fewer available columns, and whose clear
 * step removes ids 3000, 3020 and 3004.
 */
package jcolumn;

final class Layout3000Conditional extends ColumnSetLayout {
   Layout3000Conditional(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      boolean debugMode = Column.isDebugMode();
      Layout layout = super.buildLayout();
      layout.setStriped(true);
      boolean skipRest = debugMode;
      // These two ids are removed from the available columns in every mode.
      layout.getAvailableColumns().removeId(3000);
      layout.getAvailableColumns().removeId(3020);
      Layout result = layout;
      // Outside debug mode, 3004 is also removed and 3040 is shown when the title's options are
      // extended; in debug mode 3004 stays available. result and layout are the same object
      // throughout.
      if (!skipRest) {
         result.getAvailableColumns().removeId(3004);
         if (this.getTitle().getOptions().isExtended()) {
            layout.getAvailableColumns().showColumn(3040);
         }

         result = layout;
      }

      return result;
   }

   @Override
   public void clearColumns(Columns columns) {
      columns.removeId(3000);
      columns.removeId(3020);
      columns.removeId(3004);
   }
}

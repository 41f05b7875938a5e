/*
 * Mosaic column set whose built layout is flat with grid lines, the UIManager mosaic background,
 * the theme foreground and the title settings' font. It then gives column 99 a width of 165 when
 * that column is present. Title keys are built by prefixing MosaicUIColors.Layout, filling appends
 * column 992, and all cell text is upper-cased.
 */
package jcolumn;

import javax.swing.JComponent;
import javax.swing.UIManager;

import veldaren.plaf.ThemeColors;

final class MosaicLayout extends ColumnSetLayout {
   MosaicLayout(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   public Layout buildLayout() {
      Layout layout = super.buildLayout();
      layout.setBackground(UIManager.getColor("MosaicUIColors.background"));
      layout.setForeground(ThemeColors.FOREGROUND);
      layout.setHorizontalLines(true);
      layout.setVerticalLines(true);
      layout.setFlat(true);
      layout.setFont(this.getTitle().getSettings().getFont());
      this.applyColors(layout);
      return layout;
   }

   @Override
   public String titleFor(String suffix) {
      // The suffix is joined with no separator: "Header" yields MosaicUIColors.LayoutHeader.
      return "MosaicUIColors.Layout" + suffix;
   }

   @Override
   public String formatCell(JComponent component, Column column) {
      String text = super.formatCell(component, column);
      return text.toUpperCase();
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.addColumn(992);
   }

   /**
    * Whether or not debug mode is on, a present column 99 gets width 165 and a missing one leaves
    * the layout unchanged; the debug flag only changes which branch returns early.
    */
   private void applyColors(Layout layout) {
      boolean debugMode = Column.isDebugMode();
      Column column = null;
      boolean skipCheck = debugMode;
      column = layout.getColumn(99);
      Column target = column;
      if (!skipCheck) {
         if (target == null) {
            return;
         }

         target = column;
      }

      if (target != null) {
         target.setWidth(165);
      }
   }
}

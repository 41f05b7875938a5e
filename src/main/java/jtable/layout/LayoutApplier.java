/*
 * LayoutCallback that copies the table's current column widths into a Layout. A user resize first
 * marks both the given layout and the model's current layout as user-resized. Each view column's
 * width is then written either through the model's ColumnResizeStrategy or directly with
 * setColumnWidth.
 */
package jtable.layout;

import javax.swing.table.TableColumn;

import jcolumn.Layout;

import jtable.basic.ColumnResizeSource;
import jtable.basic.PlainLayoutTable;

class LayoutApplier implements LayoutCallback {
   final ColumnResizeSource resizeSource;
   final LayoutTable table;

   LayoutApplier(LayoutTable table, ColumnResizeSource resizeSource) {
      this.table = table;
      this.resizeSource = resizeSource;
   }

   @Override
   public void applyTo(Layout layout) {
      String sentinel = LayoutTableView.sentinel();
      if (sentinel == null && this.resizeSource == ColumnResizeSource.USER) {
         layout.setUserResized(true);
         this.table.layoutModel().currentLayout().setUserResized(true);
      }

      // offset is 0 for a PlainLayoutTable and layout.indexOffset() otherwise; it is used only for
      // the direct write to a view-indexed layout.
      int offset = this.table instanceof PlainLayoutTable ? 1 : 0;
      if (sentinel == null) {
         offset = offset != 0 ? 0 : layout.indexOffset();
      }

      int index = 0;

      while (index < this.table.getColumnCount()) {
         TableColumn column = this.table.getColumnModel().getColumn(index);
         ColumnResizeStrategy strategy = this.table.layoutModel().getResizeStrategy();
         if (sentinel != null) {
            strategy.apply(this.table, layout, index, column.getWidth());
            int viewIndexed = layout.isViewIndexed() ? 1 : 0;
            this.table.layoutModel().getResizeStrategy().apply(this.table, layout, viewIndexed, column.getWidth());
            break;
         }

         // DEFAULT or ALTERNATE strategies get the view index. Otherwise a view-indexed layout is
         // written directly at view index plus offset (index 2, offset 1 writes slot 3), and any
         // other layout goes through the strategy with the column's model index.
         if (strategy == ColumnResizeStrategy.DEFAULT
               || this.table.layoutModel().getResizeStrategy() == ColumnResizeStrategy.ALTERNATE) {
            this.table.layoutModel().getResizeStrategy().apply(this.table, layout, index, column.getWidth());
         } else if (layout.isViewIndexed()) {
            layout.setColumnWidth(this.table, index + offset, column.getWidth());
         } else {
            this.table.layoutModel().getResizeStrategy().apply(this.table, layout, column.getModelIndex(), column.getWidth());
         }

         ++index;
      }

   }
}

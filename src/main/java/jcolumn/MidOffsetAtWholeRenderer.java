/*
 * Renders a table cell through the base text renderer, then finds the order behind the cell and
 * may replace the label text with a mid offset from MidOffsetAtWholeColumn. The order comes from a
 * BaseRowTable model by row, or from a SparseDataModel by row and column. Any other model leaves
 * the base component unchanged.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import jclient.Order;

import jtable.basic.TextRenderer;

import jtable.row.BaseRowTable;

import veldaren.table.sparse.SparseDataModel;

class MidOffsetAtWholeRenderer extends TextRenderer {
   /**
    * Column passed in at construction; the displayed text comes from a static formatter instead.
    */
   final MidOffsetAtWholeColumn owner;

   MidOffsetAtWholeRenderer(MidOffsetAtWholeColumn owner) {
      this.owner = owner;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      boolean debugMode = Column.isDebugMode();
      Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      boolean matches = table.getModel() instanceof BaseRowTable;
      Order order;
      found: {
         if (!debugMode) {
            if (matches) {
               order = ((BaseRowTable) table.getModel()).getRow(row).getOrder();
               break found;
            }

            if (debugMode) {
               return table;
            }

            matches = table.getModel() instanceof SparseDataModel;
         }

         if (!matches) {
            return renderer;
         }

         order = ((SparseDataModel) table.getModel()).getRow(row, column).getOrder();
      }

      // With debug mode off, an eligible order keeps the base text. An order that is not eligible
      // gets the formatted offset, but only when the component is a JLabel, which keeps the cast
      // below valid.
      boolean flag = Order.isEligible(order);
      if (!debugMode) {
         if (flag) {
            return renderer;
         }

         if (debugMode) {
            return renderer;
         }

         flag = renderer instanceof JLabel;
      }

      if (flag) {
         ((JLabel) renderer).setText(MidOffsetAtWholeColumn.formatMidOffset(order));
      }

      return renderer;
   }
}

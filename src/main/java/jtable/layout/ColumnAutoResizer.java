/*
 * Widens chosen columns of a CustomTable to fit their content, using spare width in the table's
 * parent viewport. The constructor records the viewport width and attaches parentListener to the
 * parent. ResizeWhenShowing calls resizeColumns, which rebuilds the column model from the table's
 * Layout. It then gives the leftover width to the listed column ids in order, each up to its
 * widest rendered cell. destroy detaches the listener, and it can do so only while the table still
 * has that parent.
 */
package jtable.layout;

import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jclient.CustomTable;

import jcolumn.Layout;

import jtable.basic.PageColumnModel;
import jtable.basic.RowPredicate;

import twslaunch.trader.common.Disposable;

public class ColumnAutoResizer implements Disposable {
   private final CustomTable table;
   /**
    * Column ids to widen, in priority order: earlier ids take spare width first.
    */
   private final List<Integer> columnIds;
   /**
    * Parent width at the last resize pass, null until a positive width is seen; an equal width on
    * the next pass makes resizeColumns return early.
    */
   private Integer lastWidth;
   private final Runnable resizeTask;
   private final ComponentListener parentListener;

   public ColumnAutoResizer(CustomTable table, Integer... columnIds) {
      String sentinel = LayoutTableView.sentinel();
      this.resizeTask = new ResizeWhenShowing(this);
      this.parentListener = new ParentSizeListener(this);
      this.table = table;
      this.columnIds = Arrays.asList(columnIds);
      int width = table.getParent() instanceof JViewport ? 1 : 0;
      // With a null sentinel, a parent that is not a JViewport (including no parent) returns
      // before any listener is added; a zero viewport width leaves lastWidth null, so the first
      // resize pass is not skipped.
      if (sentinel == null) {
         if (width == 0) {
            return;
         }

         width = ((JViewport) table.getParent()).getWidth();
      }

      if (width > 0) {
         this.lastWidth = width;
      }

      table.getParent().addComponentListener(this.parentListener);
   }

   public void resizeColumns() {
      String sentinel = LayoutTableView.sentinel();
      Layout layout = this.table.columnLayout();
      // Nothing happens unless the table has a parent, a column layout and a page, and the layout
      // is in auto-resize mode.
      if (this.table.getParent() != null && layout != null && this.table.page() != null) {
         int width = layout.isAutoResize() ? 1 : 0;
         if (sentinel == null) {
            if (width == 0) {
               return;
            }

            width = this.table.getParent().getWidth();
         }

         if (width > 0) {
            if (sentinel == null) {
               if (this.lastWidth != null && this.lastWidth == width) {
                  return;
               }

               this.lastWidth = width;
               // Mode 0 is JTable.AUTO_RESIZE_OFF, so the widths set below are not redistributed
               // across the other columns by the table.
               this.table.setAutoResizeMode(0);
            }

            // Intercell spacing is read before the column model is replaced and set back
            // afterwards, keeping the gap the same across the rebuild.
            Dimension spacing = this.table.getIntercellSpacing();
            this.table.setColumnModel(layout.createColumnModel(this.table, null, this.table.page().getResizeStrategy()));
            this.table.setIntercellSpacing(spacing);
            // Spare width is the parent width minus the table width minus a 5-pixel margin; for
            // example, parent 800 and table 700 leaves 95 pixels to share.
            int remaining = width - this.table.getWidth() - 5;
            if (remaining > 0) {
               Iterator iterator = this.columnIds.iterator();

               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  int columnId = (Integer) iterator.next();
                  int layoutIndex = layout.columns().indexOfId(columnId);
                  int viewIndex = layoutIndex;
                  // Ids absent from the layout, or columns not present in the view (negative
                  // index), are skipped.
                  if (sentinel == null) {
                     if (layoutIndex < 0) {
                        continue;
                     }

                     viewIndex = this.table.convertColumnIndexToView(layoutIndex);
                  }

                  int idealWidth = viewIndex;
                  if (sentinel == null) {
                     if (viewIndex < 0) {
                        continue;
                     }

                     idealWidth = this.computeIdealWidth(this.table, viewIndex, RowPredicate.DEFAULT, width);
                  }

                  // The current width comes from the layout column at the layout index, while the
                  // TableColumn below is fetched by view index.
                  int currentWidth = layout.columns().get(layoutIndex).getWidth();
                  int extra;
                  if (sentinel == null) {
                     if (idealWidth <= currentWidth) {
                        continue;
                     }

                     // A column grows by its shortfall, capped at what is left; with remaining 95,
                     // ideal 150 and current 100 it grows by 50, leaving 45 for the next id.
                     extra = Math.min(remaining, idealWidth - currentWidth);
                  } else {
                     extra = Math.min(idealWidth, currentWidth);
                  }

                  remaining -= extra;
                  TableColumn column = this.table.getColumnModel().getColumn(viewIndex);
                  column.setPreferredWidth(currentWidth + extra);
                  column.setWidth(currentWidth + extra);
                  // Stops as soon as the spare width is used up.
                  if (remaining <= 0 && sentinel == null) {
                     return;
                  }
               } while (sentinel == null);
            }
         }
      }
   }

   /**
    * Returns the largest preferred width among the rendered cells of the column, over rows the
    * filter accepts, each adjusted by adjustedIdealWidth; it returns 0 when no row is accepted or
    * the table is empty.
    */
   private int computeIdealWidth(PageColumnModel view, int column, RowPredicate filter, int availableWidth) {
      int maxWidth = 0;
      int rowCount = view.getRowCount();
      String sentinel = LayoutTableView.sentinel();
      int row = 0;

      while (row < rowCount) {
         boolean accepted = filter.accepts(row);
         if (sentinel != null) {
            return accepted ? 1 : 0;
         }

         if (accepted) {
            TableCellRenderer renderer = view.getCellRenderer(row, column);
            PreferredContentRenderer preferredRenderer = renderer instanceof PreferredContentRenderer ? (PreferredContentRenderer) renderer : null;
            int cellWidth;

            try {
               // A PreferredContentRenderer is put into preferred-content mode only while it is
               // measured, and the finally block switches it back even if rendering throws.
               if (preferredRenderer != null) {
                  preferredRenderer.renderPreferredContent(true);
               }

               cellWidth = view.adjustedIdealWidth(column,
                     renderer.getTableCellRendererComponent(view, view.getValueAt(row, column),
                     view.isCellSelected(row, column), false, row, column).getPreferredSize().width);
            } finally {
               if (preferredRenderer != null) {
                  preferredRenderer.renderPreferredContent(false);
               }

            }

            maxWidth = Math.max(maxWidth, cellWidth);
         }

         ++row;
      }

      return maxWidth;
   }

   @Override
   public void destroy() {
      String sentinel = LayoutTableView.sentinel();
      // With a null sentinel, the listener is removed only if the table still has a parent; once
      // the table has been detached, it stays on the old parent.
      if (sentinel != null || this.table.getParent() != null) {
         this.table.getParent().removeComponentListener(this.parentListener);
      }
   }

   /**
    * Package accessor used by ResizeWhenShowing to check whether the table is showing.
    */
   static CustomTable tableOf(ColumnAutoResizer resizer) {
      return resizer.table;
   }

   /**
    * Package accessor exposing the shared resize Runnable to helpers in this package.
    */
   static Runnable resizeTaskOf(ColumnAutoResizer resizer) {
      return resizer.resizeTask;
   }
}

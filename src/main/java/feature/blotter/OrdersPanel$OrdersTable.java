/*
 * Swing table that lists a blotter panel's orders on top of TemplaterTable. Sorting, the row
 * popup, the ticker popup and the custom menu all go through the owning panel. Setting a column
 * model first colours the header renderers to the panel window's theme, reaching the panel through
 * blotterPanel() so this also works during construction. getSelectedOrders turns the selected rows
 * into a set of visible orders.
 */
package feature.blotter;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import jclient.BlotterComponent;
import jclient.CustomMenu;
import jclient.HeaderRenderer;
import jclient.Order;
import jclient.OrderRow;
import jclient.popup.PortfolioPopupMenu;

import jcolumn.Column;
import jcolumn.DummyColumn;
import jcolumn.Layout;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.configuration.data.HotkeyScope;

public class OrdersPanel$OrdersTable extends TemplaterTable<AbstractBlotterPanel> {
   /**
    * Added to the selection model in the constructor and removed in destroy; the same instance is
    * used for both so the removal finds it.
    */
   private final ListSelectionListener m_algoSelectionListener = new AlgoSelectionListener(this);
   private HotkeyMgr m_hotkeyMgr = new NoOpHotkeyMgr(this, HotkeyScope.ORDERS);
   final AbstractBlotterPanel blotterPanel;

   /**
    * The panel of the table whose base constructor is running on this thread. JTable's constructor
    * installs the first column model before the blotterPanel field can be set, and setColumnModel
    * reads the panel through blotterPanel() meanwhile.
    */
   private static final ThreadLocal<AbstractBlotterPanel> PANEL_IN_CONSTRUCTION = new ThreadLocal<>();

   public OrdersPanel$OrdersTable(AbstractBlotterPanel panel, OrdersPanel$OrdersModel model, AbstractBlotterPanel owner) {
      super(panelInConstruction(panel, model), owner);
      // Cleared as soon as the base constructor returns, so a later table built on the same thread
      // cannot pick up this panel.
      PANEL_IN_CONSTRUCTION.remove();
      this.blotterPanel = panel;
      this.getSelectionModel().addListSelectionListener(this.m_algoSelectionListener);
   }

   /** Remembers the panel for the base constructor that is about to run, and hands on its model. */
   private static OrdersPanel$OrdersModel panelInConstruction(AbstractBlotterPanel panel, OrdersPanel$OrdersModel model) {
      PANEL_IN_CONSTRUCTION.set(panel);
      return model;
   }

   /** The panel of the table; while the base constructor still runs, the one handed to the constructor. */
   private AbstractBlotterPanel blotterPanel() {
      return this.blotterPanel != null ? this.blotterPanel : PANEL_IN_CONSTRUCTION.get();
   }

   @Override
   protected boolean isOrderTable() {
      return true;
   }

   @Override
   public boolean sortingPossible() {
      return true;
   }

   @Override
   public boolean isCellClickable(int row, int column) {
      boolean simulated = BlotterManager.isSimulated();
      boolean clickable = super.isCellClickable(row, column);
      if (!simulated) {
         if (!clickable) {
            return false;
         } else {
            // A cell is clickable only when the base table allows it and CellClickHelper, given
            // the model, the panel and the cell, also allows it; a refusal by the base skips the
            // helper.
            clickable = CellClickHelper.isClickable(this.getModel(), (ExecutionRecord)this.panel(), row, column, false);
         }
      }

      if (simulated) {
         return clickable;
      } else {
         return clickable ? true : false;
      }
   }

   @Override
   public void sort() {
      AbstractBlotterPanel.sortRowsOf(this.blotterPanel);
   }

   @Override
   public HotkeyMgr hotkeyMgr() {
      return this.m_hotkeyMgr;
   }

   @Override
   protected void onPopupTrigger(MouseEvent e) {
      boolean live = BlotterManager.isLiveMode();
      OrdersPanel$OrdersTable table = this;
      if (live) {
         // With exactly one selected row the filter's popup handler gets the event first; when it
         // handles it the default popup is not shown, and any other selection goes straight to the
         // default popup.
         if (table.getSelectedRowCount() == 1) {
            table = this;
            if (live) {
               if (AbstractBlotterPanel.getFilter(table.blotterPanel).popupHandler().handle(this.page().rowAt(this.getSelectedRow()), this.blotterPanel, e)) {
                  return;
               }

               table = this;
            }
         } else {
            table = this;
         }
      }

      table.super$onPopupTrigger(e);
   }

   @Override
   protected Column afterTemplateQuantity() {
      boolean simulated = BlotterManager.isSimulated();
      // Returns the layout column right after the column with id 3130, or SECOND_PLACEHOLDER when
      // that column is absent or last. For example, with id 3130 at index 4 of 6 columns the
      // column at index 5 is returned; at index 5, next is 6 and 6 <= 6 gives the placeholder.
      int index = this.page().layout().indexOf(3130);
      Column column = DummyColumn.SECOND_PLACEHOLDER;
      int i = index;
      if (!simulated) {
         if (i < 0) {
            return column;
         }

         i = index + 1;
      }

      int next = i;
      Layout layout = this.page().layout();
      if (!simulated) {
         if (layout.columnCount() <= next) {
            return column;
         }

         layout = this.page().layout();
      }

      column = layout.columnAt(next);
      return column;
   }

   @Override
   protected PortfolioPopupMenu createTickerPopupMenu() {
      return PortfolioPopupMenu.create(this, this.blotterPanel.popupContext(), Context.BLOTTER_ORDERS_PANEL);
   }

   @Override
   protected void initDragAndDrop() {
   }

   @Override
   protected CustomMenu createCustomMenu(BlotterComponent component) {
      return new CustomMenu(this.blotterPanel.popupContext());
   }

   public void highLightTempCol() {
      boolean simulated = BlotterManager.isSimulated();
      // The header of the column with id 907 is highlighted only when that column is in the layout
      // and a blotter panel is active; its header renderer must be a HeaderRenderer for the cast.
      int i = this.page().layout().indexOf(907);
      boolean highlight = StringUtils.isValidIndex(i);
      if (!simulated) {
         if (!highlight) {
            return;
         }

         highlight = AbstractBlotterPanel.isActive();
      }

      if (highlight) {
         ((HeaderRenderer)this.columnModel.getColumn(i).getHeaderRenderer()).highlight(ColorPalette.HIGHLIGHT, 1);
      }
   }

   @Override
   public void setColumnModel(TableColumnModel model) {
      boolean live = BlotterManager.isLiveMode();
      AbstractBlotterPanel panel = this.blotterPanel();
      if (live) {
         // In live mode a disposed panel skips the whole call, including the base setColumnModel,
         // so the old model stays installed.
         if (AbstractBlotterPanel.isDisposedOf(panel)) {
            return;
         }

         panel = this.blotterPanel();
      }

      WintabColorSchemaStyle style = AbstractBlotterPanel.getBlotterWindowOf(panel).theme().colorSchemaStyle();
      // Header backgrounds are set on the new model before it is installed, and only for a
      // non-default colour schema.
      if (style != WintabColorSchemaStyle.DEFAULT) {
         this.setBackgroundForHeader(model, style.background());
      }

      super.setColumnModel(model);
   }

   /**
    * Sets the background on each column whose header renderer is a HeaderRenderer; null renderers
    * and other renderer types are left unchanged.
    */
   private void setBackgroundForHeader(TableColumnModel model, Color color) {
      boolean simulated = BlotterManager.isSimulated();
      int i = 0;

      while (i < model.getColumnCount()) {
         TableCellRenderer headerRenderer = model.getColumn(i).getHeaderRenderer();
         if (!simulated) {
            if (headerRenderer != null) {
               TableCellRenderer renderer = headerRenderer;
               if (!simulated) {
                  if (renderer instanceof HeaderRenderer) {
                     renderer = headerRenderer;
                     ((HeaderRenderer)renderer).setHeaderBackground(color);
                  }
               } else {
                  ((HeaderRenderer)renderer).setHeaderBackground(color);
               }
            }

            i++;
         }

         if (simulated) {
            break;
         }
      }
   }

   public Set<Order> getSelectedOrders() {
      // Selected rows are mapped to their orders, rows without an order and hidden orders are
      // dropped, and the set keeps one entry per order when several rows share it.
      return this.getSelectedRowObjectsList().stream().map(OrderRow::order)
            .filter(((Predicate<Order>) Objects::nonNull).and(((Predicate<Order>) Order::isHidden).negate()))
            .collect(Collectors.toSet());
   }

   @Override
   public void destroy() {
      super.destroy();
      this.getSelectionModel().removeListSelectionListener(this.m_algoSelectionListener);
   }

   @Override
   public String toString() {
      return "Orders table";
   }

   /**
    * Lets onPopupTrigger reach the base implementation through a local reference to this table.
    */
   private void super$onPopupTrigger(MouseEvent e) {
      super.onPopupTrigger(e);
   }
}

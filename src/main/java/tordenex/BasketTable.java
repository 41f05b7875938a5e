/*
 * Shows basket order rows in a Swing table that has a linked summary table and context menus by
 * row kind. createSummaryTable builds the summary model that stores submitted order ids, and
 * destroy, the submitted-id methods, modelOf and getToolTipModel all use that model.
 * createSummaryTable must therefore run before any of them. Row inserts and updates on the page
 * register each row's contract with the order entry mode manager, and destroy undoes that
 * registration and removes the listener.
 */
package tordenex;

import feature.font.FontType;
import feature.mdbuttons.OverlineFactory;
import feature.orderentrymode.OrderEntryModeManager;

import java.awt.Font;
import java.awt.Point;
import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import app.marketdata.MarketDataType;

import jclient.AppContext;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.Order;
import jclient.OrderRow;
import jclient.WatchlistRow;
import jclient.popup.BasePopupMenu;
import jclient.popup.BlankPopupMenu;
import jclient.record.KeepAlivePreference;

import pelbetec.selection.Context;

import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;

import veldaren.ColorProvider;
import veldaren.SummaryTableHeader;
import veldaren.TotalPopupMenu;

import jutils.StringUtils;

public class BasketTable extends CustomTable {

  private final BlankPopupMenu m_blankPopupMenu;
  private final BasePopupMenu m_orderPopupMenu;
  /**
   * Built on the first right-click on a total row and reused afterwards.
   */
  private TotalPopupMenu m_totalPopupMenu;
  private InitListener m_tabable;
  private SummaryTable m_summaryTable;
  /**
   * Null until createSummaryTable runs.
   */
  private BasketTableModel m_summaryTableModel;

  @Override
  public FontType getFontType() {
    return FontType.BASKET_TRADER;
  }

  @Override
  public boolean supportsColumnsChangedEvent() {
    return true;
  }

  public SummaryTable basketSummaryTable() {
    return m_summaryTable;
  }

  public BasketTable(BlotterComponent blotterComponent, InitListener m_tabable) {
    super(blotterComponent);

    m_blankPopupMenu = new BlankPopupMenu();
    m_blankPopupMenu.register();

    m_orderPopupMenu = new BasketOrderPopupMenu(this);
    m_orderPopupMenu.register();

    setDragEnabled(false);
    setDropTarget(null);

    this.m_tabable = m_tabable;
    getTableHeader().setReorderingAllowed(false);

    // The listener is a field, but field initializers run before this constructor body, so it
    // already exists here.
    page().addTableModelListener(m_incompleteMdListener);
  }

  @Override
  public boolean canTransfer() {
    return false;
  }

  @Override
  public OverlineModel<JtsRow> createOverlineModel(OverlineDataType type) {
    return OverlineFactory.create(type, MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, true);
  }

  public void onPageEditCopy() {
    control().getWorkspace().getActivePage().getCopyAction().copy(this);
  }

  public SummaryTable createSummaryTable() {
    m_summaryTableModel = new BasketTableModel(page());
    m_summaryTable = new SummaryTable(m_summaryTableModel);
    m_summaryTable.init();
    m_summaryTable.setFont(getFont());
    TableColumnModel colMod1 = m_summaryTable.getColumnModel();
    ColorProvider orderParent = new ColorProvider("Orders");
    // Summary columns 2–4 are grouped under "Orders", 5–7 under "Shares" and 8–10 under "Amount".
    // The cast below needs the summary table's header to be a SummaryTableHeader.
    orderParent.add((Object) colMod1.getColumn(2));
    orderParent.add((Object) colMod1.getColumn(3));
    orderParent.add((Object) colMod1.getColumn(4));
    ColorProvider shareParent = new ColorProvider("Shares");
    shareParent.add((Object) colMod1.getColumn(5));
    shareParent.add((Object) colMod1.getColumn(6));
    shareParent.add((Object) colMod1.getColumn(7));
    ColorProvider amountParent = new ColorProvider("Amount");
    amountParent.add((Object) colMod1.getColumn(8));
    amountParent.add((Object) colMod1.getColumn(9));
    amountParent.add((Object) colMod1.getColumn(10));
    SummaryTableHeader header = (SummaryTableHeader) m_summaryTable.getTableHeader();
    header.addColumnGroup(orderParent);
    header.addColumnGroup(shareParent);
    header.addColumnGroup(amountParent);
    return m_summaryTable;
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // Before createSummaryTable only this table changes; the summary table takes the current font
    // when it is created.
    if (m_summaryTable == null) {
      return;
    }
    m_summaryTable.setFont(font);
  }

  @Override
  protected void handleRightClick(int row, Point point) {
    // The clicked row is selected and the row locator moved to it before a menu is chosen. Total
    // rows get the total menu, rows with an order get the order menu, and all other rows get the
    // blank menu.
    setRowSelectionInterval(row, row);
    WatchlistRow selectedRow = new WatchlistRow(control().getWorkspace().getActivePage().getPageId(), row);
    loc(control().getRowLocator().locate(selectedRow));
    OrderRow orderRow = page().getRow(row);
    if (orderRow.isTotalRow()) {
      showTotalPopupMenu(point);
      return;
    }
    Order order = orderRow.getOrder();
    if (order != null) {
      m_orderPopupMenu.showAt(this, order, point, orderRow,
          Context.getByPage(page()), control().getRowLocator().getCurrentLocation());
    } else {
      m_blankPopupMenu.showAt(this, point);
    }
  }

  private void showTotalPopupMenu(Point point) {
    if (m_totalPopupMenu == null) {
      m_totalPopupMenu = TotalPopupMenu.create(
          "Hide_Total_Row", false,
          new HideTotalRowListener(this));
    }
    m_totalPopupMenu.show(this, point.x, point.y);
  }

  @Override
  public void destroy() {
    // Unregisters this table from order entry and removes the page listener, so rows no longer
    // reach it; then refresh is stopped and the menu destroyed before the base teardown.
    control().getOrderEntryModeManager().unregisterTable(this);
    page().removeTableModelListener(m_incompleteMdListener);
    m_summaryTableModel.stopRefresh();
    m_orderPopupMenu.destroy();
    super.destroy();
  }

  /**
   * Submitted order ids are kept as the selection of the summary model.
   */
  public boolean hasSubmittedOrderID(long orderId) {
    return m_summaryTableModel.isSelected(orderId);
  }

  public void submitOrderID(Long orderId) {
    m_summaryTableModel.select(orderId);
  }

  public void clearSubmittedIds() {
    m_summaryTableModel.clearSelection();
  }

  // registers order entry for the contracts of inserted or updated rows
  private final TableModelListener m_incompleteMdListener = new TableModelListener() {
    @Override
    public void tableChanged(TableModelEvent tableModelEvent) {
      // Only INSERT and UPDATE events go on; deletes and other types return here.
      if (tableModelEvent.getType() != TableModelEvent.INSERT) {
        if (tableModelEvent.getType() != TableModelEvent.UPDATE) {
          return;
        }
      }
      if (m_tabable != null) {

      }
      // The walk starts at the event's first row and goes on until the page returns no row, so it
      // covers every later row as well as the changed range. Contracts that are already registered
      // are skipped, so repeated updates do not register them twice.
      int rowIndex = tableModelEvent.getFirstRow();
      while (page().getRow(rowIndex) != null) {
        Contract2 contract = Optional.ofNullable(page().getRow(rowIndex))
            .map(OrderRow::getContract).orElse(null);
        if (
            control().supportsOrderEntry(contract)) {
          OrderEntryModeManager orderEntryModeManager = control().getOrderEntryModeManager();
          if (
            !orderEntryModeManager.isRegistered(contract, BasketTable.this)) {
            control().getOrderEntryModeManager().register(contract, BasketTable.this, StringUtils.noopCallback());
          }
        }
        rowIndex++;
      }
    }
  };

  /** The summary model of the table, which the cell renderer takes its warnings and colors from. */
  static BasketTableModel modelOf(BasketTable table) {
    return table.m_summaryTableModel;
  }

  /** The model the cell tooltips come from: the summary model. */
  public BasketTableModel getToolTipModel() {
    return m_summaryTableModel;
  }

  private boolean m_totalRowHidden;

  public boolean isTotalRowHidden() {
    return m_totalRowHidden;
  }

  /** Hides or shows the total rows: a hidden one keeps its place with the smallest height. */
  public void setTotalRowHidden(boolean hidden) {
    m_totalRowHidden = hidden;
    // Only rows present now change height; total rows added later keep their default height until
    // this is called again.
    for (int row = 0; row < getRowCount(); row++) {
      OrderRow orderRow = page().getRow(row);
      if (orderRow != null && orderRow.isTotalRow()) {
        setRowHeight(row, hidden ? 1 : getRowHeight());
      }
    }
    repaint();
  }

  /** The application the table belongs to. */
  static AppContext app() {
    return AppContext.getInstance();
  }

  /**
   * Both accessors return the same instance as app().
   */
  static AppContext getControlA() {
    return app();
  }

  static AppContext getControlB() {
    return app();
  }
}

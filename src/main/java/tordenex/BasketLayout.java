/*
 * Shows the orders of one basket as table rows: only BasketOrder instances are accepted, each
 * wrapped in a BasketItem placed after its parent order or after the last order row. On insertion
 * an item can take a named order default and a fixed quantity override, and pending contracts get
 * a listener tied to the item. Combo items span rows across the blotter's legs, order rows get
 * order colour and font rules, and destroy can discard untransmitted orders.
 */
package tordenex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;
import jclient.page.PageColumn;
import jclient.selectmenu.SelectionMenu;

import jcolumn.Layout;
import jcolumn.UnderlyingColumn;
import jcolumn.quantity.QuantityMode;

import jfix.ColumnFilter;

import pelbetec.selection.Context;

import ji18n.Language;

import jsecdef.OrderSubmitter;

import belvalio.NamedDefaultKey;
import belvalio.OrderDefault;

import jtable.active.IVisibilityTrackingTableModel;
import jtable.basic.RowSpanEvent;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutManager;
import jtable.layout.LayoutScope;

import jutils.Debug;
import jutils.thread.ThreadMode;

import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.FontSpec;
import trader.common.layoutrule.LayoutRule;
import trader.common.layoutrule.LayoutRules;
import trader.common.tag.Tags;

public class BasketLayout extends BlotterComponent
{
  private static final int MAX_ROW_COUNT = 5;
  /**
   * Looked up for named order defaults in addDataItem, returned as the order submitter and
   * notified from commitLayout.
   */
  private final InitListener basket;
  
  public InitListener getBasket()
  {
    return basket;
  }
  
  @Override
  public boolean isBasketTable()
  {
    return true;
  }
  
  @Override
  public boolean supportsGrouping()
  {
    return false;
  }
  
  @Override
  public Context getHotkeyContext()
  {
    return Context.BASKET;
  }
  
  @Override
  protected ThreadMode getThreadMode()
  {
    return ThreadMode.DEFERRED;
  }
  
  protected static LayoutManager getDefaultLayout()
  {
    return ClientContext.getInstance().getLayoutService().getBasketLayoutManager();
  }
  
  @Override
  public IVisibilityTrackingTableModel.VisibilityTrackingMode getVisibilityTrackingMode()
  {
    return IVisibilityTrackingTableModel.VisibilityTrackingMode.OVERLINE_ONLY;
  }
  
  @Override
  public boolean isSummaryEnabled()
  {
    return false;
  }
  
  @Override
  public FontSpec getFontSpec()
  {
    return new FontSpec(ConfigTreeNode.FN_HELP_TAG, Tags.BASKET_TABLE.getKey(), ConfigTreeNode.FN_HELP_TAG);
  }
  
  public BasketLayout(Layout colLayout, InitListener basket)
  {
    super(colLayout, ColumnResizeStrategy.AUTO, false);
    
    this.basket = basket;
    
    setClientComponent(new ClientComponent(getSession().getClientModel()));
    
    setTableTitle(Language.translate("Untitled"));
  }
  
  /**
   * With the secondary flag nonzero, non-BasketItem descriptors are dropped and a plain item takes
   * the normal row-added path. A combo sends only a RowSpanEvent sized from the legs, e.g. 3 legs
   * give addRowCount 3 and a span argument of 2, while a single leg sends nothing. With the flag
   * zero no span is sent and super.fireRowAdded runs.
   */
  @Override
  public void fireRowAdded(int rowIndex, Object descriptor)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    if ((!limitSpace) && (!(descriptor instanceof BasketItem))) {
      return;
    }
    BasketItem item = (BasketItem)descriptor;
    
    int addRowCount = item.isCombo() ? 1 : 0;
    if (!limitSpace)
    {
      if (addRowCount == 0)
      {
        super.fireRowAdded(rowIndex, item);
        return;
      }
      addRowCount = getBlotter().getLegs().size();
    }
    if (addRowCount > 1) {
      fireTableChanged(new RowSpanEvent(this, rowIndex, 1, addRowCount - 1));
    }
    if (limitSpace) {
      super.fireRowAdded(rowIndex, item);
    }
  }
  
  /**
   * Rows holding an order get background, foreground and font rules appended to a copy of the
   * superclass list, or to a new list when it is null, so the superclass list itself is left as it
   * was.
   */
  @Override
  public List<LayoutRule> getLayoutRules(TableRow row)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    List layoutRules = super.getLayoutRules(row);
    if ((limitSpace) || (row != null)) {
      if (row.getOrder() != null)
      {
        if (layoutRules != null) {
          layoutRules = new ArrayList(layoutRules);
        } else {
          layoutRules = new ArrayList();
        }
        layoutRules.add(LayoutRules.ORDER_BACKGROUND);
        layoutRules.add(LayoutRules.ORDER_FOREGROUND);
        layoutRules.add(LayoutRules.ORDER_FONT);
      }
    }
    return layoutRules;
  }
  
  @Override
  public boolean isLayoutName(String sourceName)
  {
    return "BasketLayout".equals(sourceName);
  }
  
  @Override
  public void setComparator(Comparator comparator)
  {
    super.setComparator(comparator);
    
    fireTableDataChanged();
  }
  
  @Override
  public void orderAdded(Order item)
  {
    if ((item instanceof BasketOrder)) {
      super.orderAdded(item);
    }
  }
  
  /**
   * A zero primary flag limits changeable rows to BasketItem rows and returns null for the others;
   * a nonzero one passes every row to the superclass.
   */
  @Override
  public ChangeableRow createChangeableRow(int rowIndex, Contract2 item, int dimension)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    if ((limitSpace) || ((getTableRow(rowIndex) instanceof BasketItem))) {
      return super.createChangeableRow(rowIndex, item, dimension);
    }
    return null;
  }
  
  @Override
  public void orderRemoved(Order item) {}
  
  @Override
  public void setColumnFilter(int rowIndex, ColumnFilter descriptor, boolean base) {}
  
  @Override
  protected void insertFilterColumn(int rowIndex, ColumnFilter mark, String insertBefore, PageColumn column, boolean highlight) {}
  
  @Override
  protected void addFilterColumn(int rowIndex, ColumnFilter mark, PageColumn column, boolean highlight) {}
  
  @Override
  protected void addOrderRow(Order dataItem, Contract2 item, boolean displayOversize)
  {
    if ((dataItem instanceof BasketOrder)) {
      super.addOrderRow(dataItem, item, displayOversize);
    }
  }
  
  void addDataItem(BasketOrder item)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    // A child order goes right below its parent: a parent at row 3 gives index 4, and a parent not
    // found gives -1 + 1 = 0. Other orders go after the last order row.
    int index = item.getParentOrder() != null ? indexOfItem(item.getParentOrder()) + 1 : getLastOrderRow() + 1;
    
    BasketItem basketItem = new BasketItem(this, item);
    
    // A "_tag_" part of the name selects a named order default
    String configKey = item.getOrderParams().getName();
    int postfixIndex = configKey.indexOf("_tag_");
    if (!limitSpace)
    {
      // The name is split at the first "_tag_": for "A_tag_B" the order is renamed "A" and
      // "_tag_B", marker included, is the lookup key; a null default leaves the item without a
      // default key.
      if (postfixIndex >= 0)
      {
        String tagValue = configKey.substring(0, postfixIndex);
        String rawLabel = configKey.substring(postfixIndex);
        item.getOrderParams().setName(tagValue);
        OrderDefault orderConfig = basket.getOrderDefault(rawLabel);
        if (orderConfig != null) {
          basketItem.setDefaultKey(new NamedDefaultKey(orderConfig));
        }
        insertRowAt(index, basketItem);
      }
      else
      {
        insertRowAt(index, basketItem);
      }
    }
    double targetQuantity = item.getOrderParams().getQuantity();
    int comparison = targetQuantity > Double.MAX_VALUE ? 1 : targetQuantity == Double.MAX_VALUE ? 0 : -1;
    if (!limitSpace)
    {
      // Any quantity other than exactly MAX_VALUE, NaN included, moves to the item. For example,
      // 100 leaves the order at MAX_VALUE and the item in FIXED mode showing 100 as an override,
      // and a Toggle is queued to run later on the event thread.
      if (comparison != 0)
      {
        item.getOrderParams().setQuantity(Double.MAX_VALUE);
        basketItem.setQuantityMode(QuantityMode.FIXED);
        basketItem.setQuantity(targetQuantity);
        basketItem.setQuantityOverride(true);
        SwingUtilities.invokeLater(new Toggle(this));
      }
      // comparison is reused as a pending flag, so a pending contract gets a
      // FieldDescriptorProvider bound to this item; with the primary flag nonzero the quantity
      // result decides instead.
      comparison = item.getContract().isPending() ? 1 : 0;
    }
    if (comparison != 0) {
      item.getContract().getListenerSupport().addListener(new FieldDescriptorProvider(this, basketItem));
    }
    orderCount = computeOrderCount();
  }
  
  public void refreshLayout()
  {
    // The basket default layout is reapplied to the whole table unless feature 3160 is on for the
    // blotter.
    if (!getBlotter().getFeatures().isEnabled(3160)) {
      getDefaultLayout().apply(LayoutScope.TABLE, true, this, new LayoutRefresher(this));
    }
  }
  
  /**
   * Identity (==) search over the row orders, -1 when absent; with the primary flag nonzero only
   * row 0 is checked.
   */
  private int indexOfItem(Order item)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    for (int i = 0; i < getRowCount(); i++)
    {
      if (getTableRow(i).getOrder() == item) {
        return i;
      }
      if (limitSpace) {
        break;
      }
    }
    return -1;
  }
  
  /**
   * Positional inserts report a failure through Debug.fail and change nothing, as does
   * replaceItemAt.
   */
  public void insertItemAt(int rowIndex, Order item)
  {
    Debug.fail("Should not be called");
  }
  
  public void replaceItemAt(int rowIndex, Order item, Contract2 contract)
  {
    Debug.fail("Should not be called");
  }
  
  /**
   * withInvisible is not consulted: every BasketItem row with a contract contributes it. With the
   * primary flag nonzero the loop stops before adding anything.
   */
  @Override
  public void collectContracts(Collection<Contract2> items, boolean withInvisible)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    for (int i = 0; i < getRowCount(); i++)
    {
      TableRow row = getTableRow(i);
      if (limitSpace) {
        break;
      }
      if ((row instanceof BasketItem) && (row.getContract() != null)) {
        items.add(row.getContract());
      }
    }
  }
  
  /**
   * With the secondary flag nonzero, an edit restriction locks UnderlyingColumn cells and other
   * cells defer to the superclass. With it zero, the result is hasEditRestriction() alone.
   */
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    boolean restriction = hasEditRestriction();
    if ((!limitSpace) && (restriction)) {
      if ((getColumnAt(columnIndex, rowIndex) instanceof UnderlyingColumn)) {
        return false;
      }
    }
    if (limitSpace) {
      return restriction;
    }
    restriction = super.isCellEditable(rowIndex, columnIndex);return restriction;
  }
  
  @Override
  protected SelectionMenu createSelectionMenu()
  {
    return new SelectionMenuFactory(this);
  }
  
  @Override
  public OrderSubmitter getOrderSubmitter()
  {
    return basket;
  }
  
  @Override
  public int getMaxRowCount()
  {
    return 5;
  }
  
  public void addItem(Order item)
  {
    appendOrder(item);
  }
  
  @Override
  public void commitLayout()
  {
    super.commitLayout();
    
    basket.layoutChanged();
  }
  
  @Override
  public void destroy()
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    for (int i = 0; i < getRowCount(); i++)
    {
      TableRow row = getTableRow(i);
      Order item = row.getOrder();
      if (limitSpace) {
        return;
      }
      // With the secondary flag nonzero, each untransmitted order is discarded by id through the
      // session's order manager before super.destroy tears the table down.
      if ((item != null) && (!item.isTransmitted())) {
        getSession().getOrderManager().discardOrder(item.getOrderId());
      }
    }
    super.destroy();
  }
  
  static void requestRefresh(BasketLayout layout)
  {
    layout.refreshLayout();
  }
}

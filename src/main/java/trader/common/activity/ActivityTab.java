package trader.common.activity;

import java.awt.Font;
import java.awt.event.FocusListener;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderList;
import jclient.TableListener;

import pelbetec.HotkeyMgr;
import pelbetec.selection.DefaultHotkeySelection;

import veldaren.SettingsComponent;

import trader.action.ActionTarget;
import trader.action.OrderSource;
import trader.common.order.OrderFilter;
import trader.order.OrderOptions;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.ParentPredicateHolder;

/**
 * The activity section of a window: its orders, log and selection tables. The section exists only
 * in modes that allow one; elsewhere {@link #NONE} stands in. The front methods (setFont, accepts,
 * process ...) hand on to the section's own operations.
 */
public interface ActivityTab {

  /** No section: shows nothing, accepts no contract and leaves order options as they are. */
  ActivityTab NONE = new ActivityTab() {
    @Override public void applyFont(Font font) { }
    @Override public void setPinkMode(boolean value) { }
    @Override public void reloadData() { }
    @Override public void registerHotList() { }
    @Override public boolean acceptsContract(Contract2 contract) { return false; }
    @Override public void log(String message) { }
    @Override public void logOrderDeferred(Order order, int commandID) { }
    @Override public void clear() { }
    @Override public void addSelection(DefaultHotkeySelection selection) { }
    @Override public void collectSelection(DefaultHotkeySelection selection) { }
    @Override public void refreshContent() { }
    @Override public ActionTarget getActionTarget() { return null; }
    @Override public OrderOptions applyOptions(OrderOptions options) { return options; }
    @Override public OrderOptions applyOptions(OrderOptions options, OrderFilter orderFilter) { return options; }
    @Override public ViewAction createAction(SettingsComponent settings) { return ViewAction.CHART_TRADER; }
    @Override public Disposable createHotkeyHandler(HotkeyMgr hotkeyMgr) { return Disposable.NONE; }
    @Override public void stopEditing() { }
    @Override public void setFilterMode(boolean filterByContract) { }
    @Override public void selectOrderRow(Order order) { }
    @Override public TableSource getTableSource() { return null; }
    @Override public Disposable bindFocus(FocusListener focusListener) { return Disposable.NONE; }
    @Override public void addTableListener(TableListener tableListener) { }
    @Override public void register() { }
    @Override public ActivityView getActivityView() { return null; }
    @Override public String toString() { return "ActivityTab.NONE"; }
  };

  void applyFont(Font font);

  /** Tints the tables to show delayed data. */
  void setPinkMode(boolean value);

  void reloadData();

  /** Adds the section's tables to the components hotkeys act on. */
  void registerHotList();

  boolean acceptsContract(Contract2 contract);

  void log(String message);

  void logOrderDeferred(Order order, int commandID);

  /** Clears the log. */
  void clear();

  void addSelection(DefaultHotkeySelection selection);

  void collectSelection(DefaultHotkeySelection selection);

  void refreshContent();

  ActionTarget getActionTarget();

  OrderOptions applyOptions(OrderOptions options);

  OrderOptions applyOptions(OrderOptions options, OrderFilter orderFilter);

  ViewAction createAction(SettingsComponent settings);

  Disposable createHotkeyHandler(HotkeyMgr hotkeyMgr);

  void stopEditing();

  /** Shows only the orders of the window's contract, or all orders. */
  void setFilterMode(boolean filterByContract);

  void selectOrderRow(Order order);

  TableSource getTableSource();

  Disposable bindFocus(FocusListener focusListener);

  void addTableListener(TableListener tableListener);

  /** Registers the section with the client. */
  void register();

  /** The section's view once it is made, else null. */
  ActivityView getActivityView();

  default void setFont(Font font) {
    applyFont(font);
  }

  default boolean accepts(Contract2 contract) {
    return acceptsContract(contract);
  }

  default void reload() {
    reloadData();
  }

  /** Reloads the tables, dropping what they showed. */
  default void reset() {
    stopEditing();
    reloadData();
  }

  default OrderOptions process(OrderOptions options) {
    return applyOptions(options);
  }

  default OrderOptions process(OrderOptions options, OrderFilter filter) {
    return applyOptions(options, filter);
  }

  /** Where order actions find their orders: the section's target where it is an order source. */
  default OrderSource getAction() {
    ActionTarget target = getActionTarget();
    return target instanceof OrderSource ? (OrderSource) target : OrderSource.DEFAULT;
  }

  default ParentPredicateHolder createHotkeyPanel(HotkeyMgr hotkeyMgr) {
    Disposable handler = createHotkeyHandler(hotkeyMgr);
    return handler::destroy;
  }

  default ParentPredicateHolder createFocusPanel(FocusListener l) {
    Disposable binding = bindFocus(l);
    return binding::destroy;
  }

  default TableSource getRenderer() {
    return getTableSource();
  }

  /** Selects the order's row. */
  default void setState(Order order) {
    selectOrderRow(order);
  }

  /** Selects the order's row and shows its new state. */
  default void applyState(Order order, int mask) {
    selectOrderRow(order);
    refreshContent();
  }

  /** The selection no longer offers the section's rows. */
  default void removeSelection(DefaultHotkeySelection selection) {
    selection.setActive(false);
  }

  default void setEnabled(boolean enable) {
    ActivityView view = getActivityView();
    if (view != null) {
      view.setEnabled(enable);
    }
  }

  default void setVisible(boolean visible) {
    ActivityView view = getActivityView();
    if (view != null) {
      view.setVisible(visible);
    }
  }

  default void setTitle(String title) {
    ActivityView view = getActivityView();
    if (view != null) {
      view.setName(title);
    }
  }

  /** Registers the section's tables for hotkeys and brings its view to the front. */
  default void activate() {
    registerHotList();
    ActivityView view = getActivityView();
    if (view != null) {
      view.requestFocusInWindow();
    }
  }

  default void update() {
    refreshContent();
    ActivityView view = getActivityView();
    if (view != null) {
      view.repaint();
    }
  }

  /** Follows the order list: the section is refreshed whenever the list changes. */
  default void setModel(OrderList orderList) {
    if (orderList != null) {
      orderList.addListener(this::refreshContent);
    }
    refreshContent();
  }
}

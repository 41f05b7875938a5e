/*
 * Builds one trading activity tab out of an order session table, an activity log, a selection list
 * and, when accounts and a contract spec exist, a primary and a secondary portfolio view, then
 * forwards font, colour, reload, selection and hotkey requests to whichever of these parts exist.
 * The constructor builds the parts and registers the session, createView assembles them into a
 * single ActivityView once, and destroy takes them down again, relying on createView having built
 * the view. Tab changes go through refreshSelectedTab, which switches the primary portfolio view
 * active or inactive. When asked to wait, it schedules a second check instead.
 */
package trader.common.activity;

import feature.font.FontType;

import jalrotor.AccountNames;
import jalrotor.ContractSpec;
import jalrotor.portfolio.PortfolioKey;
import jalrotor.portfolio.PortfolioTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.TableListener;
import jclient.Order;
import jclient.popup.ConfigureMenuOwner;

import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.sort.SortState;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import belvalio.IContentProvider;
import belvalio.PortfolioViewSettingsContent;

import jtable.basic.TableView;
import jtable.layout.ColumnResizeStrategy;

import veldaren.SettingsComponent;

import jutils.pattern.functor.Transformer2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionTarget;
import trader.action.WindowAction;
import trader.common.PortfolioViewLogic;
import trader.common.SelectionHelper;
import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler;
import trader.common.log.ActivityLog;
import trader.common.order.TradingSession2;
import trader.common.order.OrderFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.common.portfolio.TradingPortfolioActivityView2;
import trader.order.OrderOptions;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * execution and positions list for trading.
 */
@SuppressWarnings("unchecked")
public class TradingActivityLogic implements ActivityTab, Disposable {
  private static final Logger logger = LogManager.getLogger(TradingActivityLogic.class);

  /**
   * Delay for the deferred tab check: 30000 ms, that is 30 seconds after a delayed refresh request
   * finds the portfolio tab not in front.
   */
  private static final int refreshDelayMs = 30000;

  private final TradingSession2 tradingSession;
  private final ActivityLog activityLog;
  private final SelectionHelper selectionHelper;
  /**
   * Both are null together, since they share one condition; every use below checks for null first.
   */
  private final PortfolioViewLogic primaryView, secondaryView;
  /**
   * Null until the first createView call, then fixed for the life of this object.
   */
  private ActivityView activityView;
  private Disposable viewRegistration;

  /**
   * Read from the config only in the constructor and pushed into the settings content by
   * getSettingsContent; setPinkMode does not update pinkMode.
   */
  private SortState sortOrder;
  private boolean pinkMode;
  private PortfolioFilterFlags portfolioSettings;

  public TradingSession2 getTradingSession() {
    return tradingSession;
  }

  public ActivityLog getActivityLog() {
    return activityLog;
  }

  public SelectionHelper getSelectionHelper() {
    return selectionHelper;
  }

  public PortfolioViewLogic getPrimaryView() {
    return primaryView;
  }

  public PortfolioViewLogic getSecondaryView() {
    return secondaryView;
  }

  public Disposable getViewRegistration() {
    return viewRegistration;
  }

  public ActivityView getActivityView() {
    return activityView;
  }

  private static ClientContext getClient () {
    return ClientContext.getInstance();
  }

  public TradingActivityLogic(ActivityConfig layoutConfig) {
    tradingSession = new TradingSession2 (layoutConfig);
    // The session is registered before any view exists; destroy unregisters it before releasing
    // it.
    getClient().getSessionRegistry().register(tradingSession);

    activityLog = new ActivityLog(getClient(), layoutConfig.getLogSettings(), layoutConfig.getLogLayout());
    selectionHelper = new SelectionHelper(getClient(), layoutConfig.getSelectionSettings(), layoutConfig.getSelectionLayout(), layoutConfig);

    sortOrder = layoutConfig.getSortState();
    pinkMode = layoutConfig.isPinkMode();
    portfolioSettings = layoutConfig.getPortfolioFilterFlags();

    primaryView = createPrimaryView(layoutConfig);
    secondaryView = createSecondaryView(layoutConfig);
  }

  private PortfolioViewLogic createPrimaryView(ActivityConfig layoutConfig) {
    // Yields null when there are no accounts or the config holds no contract spec. The two factory
    // methods differ only in PortfolioKey and layout.
    ContractSpec contract = AccountNames.hasAccounts() ? layoutConfig.getContractSpec() : null;
    return contract != null ? new PortfolioViewLogic(contract, PortfolioKey.PRIMARY, layoutConfig, layoutConfig.getPrimaryLayout(), layoutConfig.getPortfolioOptions()) : null;
  }

  private PortfolioViewLogic createSecondaryView(ActivityConfig layoutConfig) {
    ContractSpec contract = AccountNames.hasAccounts() ? layoutConfig.getContractSpec() : null;
    return contract != null ? new PortfolioViewLogic(contract, PortfolioKey.SECONDARY, layoutConfig, layoutConfig.getSecondaryLayout(), layoutConfig.getPortfolioOptions()) : null;
  }

  private PortfolioViewSettingsContent getSettingsContent (IContentProvider contentProvider) {
    // getOrMakeContent is called twice and the second result is used. Content of any other type
    // gives null, which both portfolio views then receive as their settings.
    if (contentProvider.getOrMakeContent() instanceof PortfolioViewSettingsContent) {
      PortfolioViewSettingsContent content = (PortfolioViewSettingsContent) contentProvider.getOrMakeContent();
      content.applyPortfolioSettings(pinkMode, sortOrder, portfolioSettings);
      return content;
    }
    return null;
  }

  public ActivityView createView (IContentProvider contentProvider, Layout layout,
                                  ColumnResizeStrategy resizeStrategy, LayoutKeys layoutKeys,
                                  WindowAction[] actionList, FontType fontType,
                                  Transformer2<TableView<?>, Void> hookupFactory, Context priceContext) {
    // A second call only logs a warning and returns the view already built.
    if (activityView == null) {
      // The session view is initialised first because its orders component and table model are
      // used while building the ActivityView below.
      tradingSession.initView(contentProvider, layout, resizeStrategy, fontType, hookupFactory, priceContext);

      // The same settings content, possibly null, is shared by both portfolio views and the
      // ActivityView.
      PortfolioViewSettingsContent settingsContent = getSettingsContent(contentProvider);
      if (primaryView != null) {
        primaryView.createView(contentProvider, layoutKeys, settingsContent);
        primaryView.reloadData();
        primaryView.applyFont(fontType.font());
        if (primaryView.getTable() != null)
          primaryView.getTable().applySettings();
      }
      if (secondaryView != null) {
        secondaryView.createView(contentProvider, layoutKeys, settingsContent);
        secondaryView.reloadData();
        secondaryView.applyFont(fontType.font());
        if (secondaryView.getTable() != null)
          secondaryView.getTable().applySettings();
      }

      // With a primary view, the secondary view is also non-null because it was built under the
      // same condition. Without one, the shorter constructor builds a view without portfolio tabs.
      activityView = primaryView != null ? new ActivityView(
          contentProvider,
          tradingSession.getOrdersComponent(),
          activityLog,
          selectionHelper.getComponent(),
          primaryView,
          secondaryView,
          settingsContent, actionList, fontType) :
        new ActivityView(
          contentProvider,
          tradingSession.getOrdersComponent(),
          activityLog, selectionHelper.getComponent(),
          actionList, fontType);

      // Two change listeners are added. onTabChanged is never removed, while tabChangeListener is
      // removed again in destroy.
      activityView.addChangeListener(this::onTabChanged);

      tradingSession.getTableModel().addTableModelListener(new TableModelHandler(this));
      activityView.setMinimumSize(new Dimension(0, 0));

      // The registration must also be a ConfigureMenuOwner; the cast on the next line throws
      // ClassCastException otherwise.
      viewRegistration = tradingSession.getNavigator().attach(activityView, tradingSession.getNavigator().getTraverseOrder(), TraversePolicy.ACTIVITY);

      activityView.setConfigureMenu(((ConfigureMenuOwner) viewRegistration).getConfigureMenu());
      activityView.addChangeListener(tabChangeListener);
    } else {
      logger.warn("don't create view twice");
    }

    return activityView;
  }

  @Override
  public void destroy() {
    // The configure menu and tab listener are detached before the view is destroyed. The navigator
    // registration is destroyed last, after every part it was attached to has been released.
    activityView.setConfigureMenu(null);

    activityView.removeChangeListener (tabChangeListener);
    activityView.destroy();

    activityLog.destroy();

    getClient().getSessionRegistry().unregister(tradingSession);
    tradingSession.release();
    selectionHelper.release();

    if (primaryView != null)
      primaryView.release();
    if (secondaryView != null)
      secondaryView.release();

    if (viewRegistration != null)
      viewRegistration.destroy();
  }

  @Override
  public void applyFont(Font font) {
    if (primaryView != null)
      primaryView.applyFont(font);
    if (secondaryView != null)
      secondaryView.applyFont(font);
    if (tradingSession != null)
      tradingSession.applyFont(font);
    if (selectionHelper != null)
      selectionHelper.applyFont(font);
    if (activityLog != null)
      activityLog.applyFont(font);
  }

  @Override
  public void setPinkMode(boolean value) {
    // The session table gets no null check here, unlike the portfolio tables, which exist only
    // after their view was created.
    tradingSession.getTable().goPink(value);
    if (primaryView != null && primaryView.getTable() != null) primaryView.getTable().goPink(value);
    if (secondaryView != null && secondaryView.getTable() != null) secondaryView.getTable().goPink(value);
  }

  /**
   * reload all data
   */
  @Override
  public void reloadData () {
    tradingSession.reloadData();
    activityLog.reloadData();
    selectionHelper.reloadData();
    if (primaryView != null)
      primaryView.reloadData();
    if (secondaryView != null)
      secondaryView.reloadData();
  }

  @Override
  public void registerHotList() {
    ComponentUtils.addToHotList(tradingSession.getTable());
    selectionHelper.forEachTable(ComponentUtils::addToHotList);
    if (primaryView != null && primaryView.getTable() != null) ComponentUtils.addToHotList(primaryView.getTable());
    if (secondaryView != null && secondaryView.getTable() != null) ComponentUtils.addToHotList(secondaryView.getTable());
  }

  /**
   * check if the given contract is contained in this panel
   */
  @Override
  public boolean acceptsContract (Contract2 contract) {
    // Invalid contracts are rejected before any lookup. Only the session table model and the
    // selection helper are consulted, never the portfolio views.
    if (Contract2.isInvalid(contract)) {
      return false;
    } else if (tradingSession.getTableModel().containsContract(contract)) {
      return true;
    } else if (selectionHelper.containsContract(contract)) {
      return true;
	  } else {
      return false;
    }
  }

  /**
   * log a message
   */
  @Override
  public void log (String message) {
    // The log write is queued through CollectionUtils.invokeLater rather than run in the caller's
    // call; logOrderDeferred does the same for orders.
    CollectionUtils.invokeLater(() -> logMessage(message));
  }

  @Override
  public void logOrderDeferred(final Order order, final int commandID) {
    CollectionUtils.invokeLater(() -> logOrder(order, commandID));
  }

  /**
   * clear the log
   */
  @Override
  public void clear() {
    activityLog.clear();
  }

  /**
   * build selection from the order and position tables
   */
  @Override
  public void addSelection (DefaultHotkeySelection selection) {
    // Only the primary portfolio view takes part; the secondary view's table and component are
    // never added.
    selection.add(tradingSession.getTable());
    if (primaryView != null) {
      if (primaryView.getTable() != null) {
        selection.add(primaryView.getTable());
      }
      if (primaryView.getComponent() != null) {
        primaryView.getView().addSelection(selection);
        selection.add(primaryView.getComponent());
      }
    }
  }

  @Override
  public void collectSelection (DefaultHotkeySelection selection) {
    // Mirrors addSelection over the same tables, but without calling the primary view's own
    // addSelection.
    selection.collect(tradingSession.getTable());
	  if (primaryView != null) {
		  if (primaryView.getTable() != null) {
			  selection.collect(primaryView.getTable());
		  }
		  if (primaryView.getComponent() != null) {
			  selection.collect(primaryView.getComponent());
		  }
	  }
  }

  @Override
  public void refreshContent() {
    tradingSession.refreshContent();
  }

  @Override
  public ActionTarget getActionTarget() {
    return tradingSession;
  }

  @Override
  public OrderOptions applyOptions(OrderOptions options) {
    return tradingSession.applyOptions(options);
  }

  @Override
  public OrderOptions applyOptions(OrderOptions options, OrderFilter orderFilter){
    return tradingSession.applyOptions(options, orderFilter);
  }


  @Override
  public ViewAction createAction (SettingsComponent settings) {
    return new TableRowAdapter(settings, tradingSession);
  }

  @Override
  public Disposable createHotkeyHandler (HotkeyMgr hotkeyMgr) {
    return new HotkeyHandler(hotkeyMgr, tradingSession.getTable());
  }

  @Override
  public void stopEditing() {
    tradingSession.getTable().stopCellEditing();
  }

  @Override
  public void setFilterMode(boolean filterByContract) {
    if (filterByContract)
      tradingSession.getTableModel().enableContractFilter();
    else
      tradingSession.getTableModel().disableContractFilter();
    // After the filter switch the tab state is checked at once (delayed = false) instead of
    // waiting 30 seconds.
    refreshSelectedTab(false);
  }

  /**
   * Worked case: delayed = true with the orders tab in front schedules refresh in 30000 ms and
   * leaves the primary view's active state as it was. Later, refresh calls back with delayed =
   * false, which sets active to isShowing() && isPortfolioTabSelected(). Before createView the
   * primary view is simply marked inactive.
   */
  private void refreshSelectedTab(boolean delayed) {
    if (primaryView == null)
      return;

    if (activityView == null) {
      primaryView.setActive(false);
      return;
    }

    // The view is told about the selection change before isPortfolioTabSelected is read below.
    activityView.onTabSelectionChanged();

    if (!activityView.isPortfolioTabSelected() && delayed) {
      DelayedTask.schedule(refreshDelayMs, this::refresh);
      return;
    }
    primaryView.setActive(activityView.isShowing() && activityView.isPortfolioTabSelected());
  }

  @Override
  public void selectOrderRow(Order order) {
    // A null order keeps index -1, and indexOf may also give -1 for an unknown order. Either way
    // the out-of-range interval's IndexOutOfBoundsException is caught and logged at debug level
    // instead of reaching the caller.
    int index = -1;
    TradingSession2 session = tradingSession;
    if (order != null) {
      index = session.getTableModel().indexOf(order);
    }
    try {
      session.getTable().getSelectionModel().setSelectionInterval(index, index);
    }
    catch (IndexOutOfBoundsException e) {
      logger.debug("TradingActivityLogic.selectOrderRow failed for row " + index + " model.size() " + session.getTableModel().getRowCount());
    }
  }

  @Override
  public TableSource getTableSource() {
    return tradingSession.getTable();
  }

  /**
   * Field initialisers run before the constructor body, so this listener exists before createView
   * adds it and destroy removes it.
   */
  private final ChangeListener tabChangeListener = new TabChangeHandler(this);

  @Override
  public Disposable bindFocus(FocusListener focusListener) {
    // The focus listener is attached only to the session table; portfolio and selection tables are
    // not bound.
    tradingSession.getTable().addFocusListener(focusListener);
    return new FocusHandler(this, focusListener);
  }

  @Override
  public void addTableListener (TableListener tableListener) {
    tradingSession.getTableModel().addTableListener(tableListener);
  }

  @Override
  public void register() {
    getClient().getRegistry().add(tradingSession.getRegistration());
  }

  /**
   * Colour goes to every part built in the constructor; the portfolio views receive it only when
   * present.
   */
  public void applyColor(Color color) {
    tradingSession.applyColor(color);
    selectionHelper.applyColor(color);
    if (primaryView != null)
      primaryView.applyColor(color);
    if (secondaryView != null)
      secondaryView.applyColor(color);
    getActivityLog().applyColor(color);
  }

  /**
   * Always passes delayed = false, so a scheduled check never schedules another one.
   */
  private void refresh() {
    refreshSelectedTab(false);
  }

  /** For the section's listeners: checks again which tab is in front, later when asked. */
  static void refreshSelectedTab(TradingActivityLogic logic, boolean delayed) {
    logic.refreshSelectedTab(delayed);
  }

  private void logOrder(Order order, int commandID) {
    activityLog.logOrder(order, commandID);
  }

  private void logMessage(String message) {
    activityLog.log(message);
  }

  /**
   * our activity panel tab (position/orders) could be selected, otherwise our selection list could be selected
   */
  private void onTabChanged(ChangeEvent e) {
    // Compared by identity against the selection helper's component, so onSelected runs only when
    // that exact component becomes the selected tab.
    if (activityView.getSelectedComponent() == selectionHelper.getComponent()) { // selection list tab is now selected
      selectionHelper.onSelected();
    }
  }
}

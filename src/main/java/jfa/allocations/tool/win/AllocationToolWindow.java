/*
 * The top-level window of the allocation tool. The constructor links controller and window, builds
 * the title bar, a QuoteZone fed by a WintabListenerSet, a contract selector and the
 * AllocationToolPanel, and registers font, connection and action listeners. It then restores
 * position and size from the controller's config, and destroyWindow tears these parts down again.
 * Work on the allocations is queued with CommonUtils.invokeLater: setTargetAsync forwards to the
 * panel, and a reconnect reloads the controller's target by name unless the order target is
 * already loaded. Static accessors let the package's listener classes reach private members.
 */
package jfa.allocations.tool.win;

import feature.configure.plugins.generic.GenericTags;
import feature.font.FontType;
import feature.font.SettingsEntry;
import feature.mainwin.intro.IntroManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import jclient.AppContext;
import jclient.BaseWindow;
import jclient.FontChangeListener;
import jclient.OrderTarget;
import jclient.record.KeepAlivePreference;

import jconnection.ConnectionListener;

import belvalio.IContentProvider;

import veldaren.TitleBar;
import veldaren.contract.ContractSelector;
import veldaren.contract.ContractSelectors;
import veldaren.wintab.quotezone.QuoteZone;

import jutils.CommonUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowActionListener;
import trader.common.PanelFactory;
import trader.common.WindowTypes;
import trader.common.factory.FactoryWindow;
import trader.common.tag.TextKeys;

import twslaunch.jclient.AllocationUpdateListener;

public class AllocationToolWindow extends BaseWindow implements FactoryWindow, IContentProvider, AllocationUpdateListener {

  private static final Logger LOG = LogManager.getLogger(AllocationToolWindow.class);

  public static final String TITLE = TextKeys.ALLOCATION_TOOL_TITLE.key();
  /**
   * Scaled by the content panel and used as a lower bound on the saved size.
   */
  private static final Dimension DEFAULT_SIZE = new Dimension(1200, 600);
  public static final Dimension MIN_SIZE = new Dimension(900, 500);

  private final AllocationToolWindow2 controller;
  private final AllocationToolPanel contentPanel;
  private final TitleBar toolbar;
  private final WintabListenerSet wintabListeners;
  private final QuoteZone quoteZone;

  /**
   * Lets destroyWindow, with a nonzero flag, run its teardown only on the first call.
   */
  private final AtomicBoolean destroyed = new AtomicBoolean();
  /**
   * fontListener and connectionListener are kept in fields so destroyWindow can remove the same
   * instances.
   */
  private final FontChangeListener fontListener = new WindowFontListener(this);
  private final WindowActionListener reconnectListener = new AllocationActionHandler(this);
  private final ConnectionListener connectionListener = new WindowReconnectListener(this);

  @Override
  public FontType getFontType() {
    return FontType.ALLOCATION_ORDER_TOOL;
  }

  @Override
  public boolean isLinkable() {
    return false;
  }

  private static AppContext appContext() {
    return AppContext.instance();
  }

  public AllocationToolWindow(AllocationToolWindow2 controller) {
    super(appContext(), TITLE, WindowTypes.ALLOCATION_TOOL);
    final int flow = AllocationToolPanel.flowFlag();
    this.controller = controller;
    this.controller.setWindow(this);
    toolbar = new TitleBar(this, TextKeys.ALLOCATION_TOOL_TITLE.text());
    setTitleBar(toolbar);
    addFontAdapter(getFontType().bladeFontAdapter());
    // The listener set keeps this window because its getCurrentQuote asks the controller for the
    // contract.
    wintabListeners = new WintabListenerSet(this, null);
    quoteZone = new QuoteZone(wintabListeners, KeepAlivePreference.CACHE_IS_OK, getFontType());
    final ContractSelector contract = ContractSelectors.create(
        quoteZone.getModel()
    );
    getLinkPanel().setContractSelector(contract);
    contentPanel = new AllocationToolPanel(controller);
    contentPanel.setBackground(Color.BLACK);
    contentPanel.setBorder(PanelFactory.createBorder(getFontType().font(), 0.6f));
    appContext().getFontManager().addListener(FontType.ALLOCATION_ORDER_TOOL, fontListener);
    appContext().getConnectionManager().addListener(connectionListener);
    registerAction(reconnectListener);
    addSettingsEntry(new SettingsEntry(GenericTags.MISC_TAG_BH, TextKeys.SETTINGS_CATEGORY.text(),
        TextKeys.ALLOCATION_TOOL_TITLE.text()));
    final JPanel contentPane = (JPanel) getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(contentPanel, BorderLayout.CENTER);
    // Sends a SeriesEntry to the listeners added so far; with a zero flag, only the first one gets
    // it.
    wintabListeners.notifyListeners();
    // The config's two divider-location values serve as x and y. With a nonzero flag they are
    // applied only if one is nonzero, so 0,0 keeps the default placement; with a zero flag they
    // are always applied.
    if (flow != 0) {
      if (this.controller.getConfig().getDividerLocation() != 0 || this.controller.getConfig().getSecondDividerLocation() != 0) {
        this.setLocation(this.controller.getConfig().getDividerLocation(), this.controller.getConfig().getSecondDividerLocation());
      }
    } else {
      this.setLocation(this.controller.getConfig().getDividerLocation(), this.controller.getConfig().getSecondDividerLocation());
    }
    // Each side is the larger of the scaled default and the saved size. For example, a saved width
    // of 1000 against a scaled default of 1200 gives 1200.
    this.setSize(new Dimension(
        Math.max(contentPanel.scale(DEFAULT_SIZE.width), this.controller.getConfig().getWindowWidth()),
        Math.max(contentPanel.scale(DEFAULT_SIZE.height), this.controller.getConfig().getWindowHeight())
    ));
    appContext().getUserSettings().getToolSettings().setAllocationToolShown(true);
    appContext().getUserSettings().getToolSettings().setAllocationToolUsed(true);
    IntroManager.refresh();
    // When CommonUtils.isVerified() is false, the shared flag read by the other classes is raised
    // by one.
    if (!CommonUtils.isVerified()) {
      AllocationToolPanel.setFlowFlag(flow + 1);
    }
  }

  private void onReconnect() {
    // With a zero flowCheck, a null order target ends the call. A target that is already loaded
    // needs no reload either.
    final int flow = AllocationToolPanel.flowCheck();
    OrderTarget orderTarget = controller.getOrderTarget();
    if (flow == 0) {
      if (orderTarget == null) {
        return;
      }
    }
    if (orderTarget.isLoaded()) return;
    LOG.info("AllocationToolWindow onReconnect() for {}", controller.getTarget().getName());
    // The reload is queued for the event thread rather than run inside the listener call.
    CommonUtils.invokeLater(this::reloadAllocations);
  }

  public void setTargetAsync(AllocationContext targetQuote, CompletableFuture<Void> promise) {
    CommonUtils.invokeLater(() -> loadAllocationsAsync(targetQuote, promise));
  }

  public void onContractUpdate() {
    contentPanel.onContractUpdate();
    // After the panel updates, re-applies the black background and the same size rule as the
    // constructor.
    contentPanel.setBackground(Color.BLACK);
    setSize(new Dimension(
        Math.max(contentPanel.scale(DEFAULT_SIZE.width), controller.getConfig().getWindowWidth()),
        Math.max(contentPanel.scale(DEFAULT_SIZE.height), controller.getConfig().getWindowHeight())
    ));
  }

  public void onOrderUpdate() {
    contentPanel.onOrderUpdate();
  }

  @Override
  protected void onCloseFrame(boolean permanently, int width) {
    // Closing the frame is handed to the controller; the window does no teardown here.
    controller.close();
  }

  @Override
  public void applySettings() {
    super.applySettings();
  }

  @Override
  public void prepareToHibernate(boolean confirmed) {
    // Settings are gathered first, then the font settings are stored with the confirmation flag.
    scrapeSettings();
    getSettingsFont().store(confirmed);
  }

  @Override
  public void destroyWindow(boolean confirmed) {
    final int flow = AllocationToolPanel.flowFlag();
    if (flow != 0) {
      if (!destroyed.compareAndSet(false, true)) return;
    }
    // With a nonzero flag, settings are stored as confirmed only while the window is still
    // visible.
    prepareToHibernate(flow != 0 ? confirmed && isVisible() : confirmed);
    // After dispose, the quote zone, listener set, trading settings and panel are torn down and
    // the two manager listeners are removed.
    dispose();
    quoteZone.destroy();
    wintabListeners.destroy();
    controller.getTradingSettings().clear();
    contentPanel.destroy();
    appContext().getFontManager().removeListener(FontType.ALLOCATION_ORDER_TOOL, fontListener);
    appContext().getConnectionManager().removeListener(connectionListener);
  }

  @Override
  public void checkObservers() {
  }

  @Override
  public void goPink(boolean pink) {
  }

  private void loadAllocationsAsync(AllocationContext targetQuote,
      CompletableFuture<Void> promise) {
    contentPanel.loadAllocations(targetQuote, promise);
  }

  private void reloadAllocations() {
    controller.loadTarget(controller.getTarget().getName());
  }

  /**
   * Package accessors for the helper classes: WindowReconnectListener calls reconnectFrom and
   * WintabListenerSet calls getController.
   */
  static AllocationToolPanel getContentPanel(AllocationToolWindow window) {
    return window.contentPanel;
  }

  static AppContext getAppContext() {
    return appContext();
  }

  static void reconnectFrom(AllocationToolWindow window) {
    window.onReconnect();
  }

  static AllocationToolWindow2 getController(AllocationToolWindow window) {
    return window.controller;
  }

  /** The number of rows the tool's table shows now. */
  public int getCount() {
    // Zero while the panel has no table.
    return contentPanel.getTable() == null ? 0 : contentPanel.getTable().getRowCount();
  }

}

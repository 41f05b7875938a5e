/*
 * Hub of one FX trader window. The constructor builds the cell manager, order filter, hotkey, RFQ
 * and selection handlers, window actions and activity manager, then the frame, which registers
 * itself, and only then the hotkey registrations that need the frame's quote table; showing the
 * tab is deferred to the Swing event thread. Other FX classes reach the frame, tabs and helpers
 * through its getters and static accessors, and settings come from the ClientContext singleton on
 * each call. destroyAll releases the filter, activity and hotkey helpers, while dispose disposes
 * the tab container.
 */
package feature.fx;

import feature.configure.plugins.custom.section.SectionFlags;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.ButtonsFont;
import feature.fx.cell.CellRendererSet;
import feature.fx.filter.FxOrderFilter;
import feature.fx.gui.FxFrame;

import javax.swing.SwingUtilities;

import jclient.CellLoaderAccess;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import belvalio.FxContent;

import jutils.Utils;

import trader.action.ActionSource;
import trader.action.ActionTarget;
import trader.action.CheckFailedException;
import trader.action.rfq.RfqContext;
import trader.common.activity.ActivityConfig;
import trader.common.activity.ActivityManager;
import trader.common.hotkey.HotkeyHandler;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.order.OrderCache;
import trader.common.tag.Tags;
import trader.order.proc.OrderStatusUtil;
import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Destroyable;

public class FxManager
  implements ActionTarget, ActionSource
{
  private FxFrame frame;
  private final ActivatableContainer tabs;
  private final FxContent fxContent;
  private final HotkeyHandler2 hotkeyHandler;
  private final RfqContext rfqHandler;
  private final DefaultHotkeySelection selectionHandler;
  private final DefaultHotkeySelection selectionHandlerTwo;
  private final FxOrderFilter filterGroup;
  private final twslaunch.trader.common.Disposable activityHandler;
  private final Destroyable hotkeyRegistrar;
  private final FxWindowActions controller;
  private final ActivityManager activity;
  private final FxCellManager cellManager;
  private final SeriesEntry columnsHolder;
  private final CellRendererSet cellRenderers = new CellRendererSet();
  /**
   * Shared by every FxManager: the static block gives it five null entries, and a manager built
   * while Utils.isAvailable() is false replaces it with three.
   */
  private static String[] lastStatusTags;
  
  public ActivatableContainer getTabs()
  {
    return this.tabs;
  }
  
  public FxFrame getFrame()
  {
    return this.frame;
  }
  
  public FxCellManager getCellManager()
  {
    return this.cellManager;
  }
  
  public FxContent getFxContent()
  {
    return this.fxContent;
  }
  
  public OrderCache getOrderFilter()
  {
    return this.filterGroup;
  }
  
  public FxWindowActions getController()
  {
    return this.controller;
  }
  
  public ActivityManager getActivity()
  {
    return this.activity;
  }
  
  public HotkeyHandler2 getHotkeyHandler()
  {
    return this.hotkeyHandler;
  }
  
  public RfqContext getRfqHandler()
  {
    return this.rfqHandler;
  }
  
  public DefaultHotkeySelection getSelectionHandler()
  {
    return this.selectionHandler;
  }
  
  public DefaultHotkeySelection getSelectionHandlerTwo()
  {
    return this.selectionHandlerTwo;
  }
  
  public static ClientContext getClientContext()
  {
    return ClientContext.instance();
  }
  
  /** The session the FX trader windows work in. */
  static ClientContext getContext()
  {
    return getClientContext();
  }
  
  public static FxConfig getConfig()
  {
    // Looked up through the client context on every call rather than cached, so callers see the
    // current settings object.
    return getClientContext().getSettings().getFeatureSettings().getFxConfig();
  }
  
  public static HotkeyMgr getHotkeyMgr()
  {
    return getConfig().getHotkeyMgr();
  }
  
  public SeriesEntry getColumnsHolder()
  {
    return this.columnsHolder;
  }
  
  public CellRendererSet getCellRenderers()
  {
    return this.cellRenderers;
  }
  
  public void setFrame(FxFrame paramFxFrame)
  {
    this.frame = paramFxFrame;
  }
  
  FxManager(FxController paramFxController)
  {
    this.tabs = paramFxController.getTabs();
    this.columnsHolder = new SeriesEntry();
    this.fxContent = paramFxController.getFxContent();
    this.cellManager = new FxCellManager(this);
    this.filterGroup = new FxOrderFilter(this.cellManager);
    this.hotkeyHandler = new FxTraderHotkey(this);
    this.rfqHandler = new NameMatchPredicate(this);
    this.selectionHandler = new expirationKey(this);
    // Unlike the first selection handler, this one is built from the hotkey handler above, so it
    // must follow it.
    this.selectionHandlerTwo = new DefaultHotkeySelection(this.hotkeyHandler, Context.FX_TRADER);
    this.controller = new FxWindowActions(this);
    this.activity = new ActivityManager(new FxActivityConfig(this));
    // The frame registers itself through setFrame.
    new FxFrame(this);
    // getFrame() is dereferenced here, so this line must stay after the frame has been created.
    this.hotkeyRegistrar = new HotkeyHandler(getHotkeyMgr(), getFrame().getQuotePanel().getQuoteTable());
    this.activityHandler = getActivity().registerHotkeys(getHotkeyMgr());
    this.tabs.setButtonsFont(new ButtonsFont(ConfigTreeNode.FX_TRADER, Tags.FX_TRADER_TITLE.getText(), Tags.FX_TRADER_SECTION.getText()));
    this.tabs.setSectionFlags(new SectionFlags(ConfigTreeNode.FX_TRADER, Tags.FX_TRADER_TITLE.getText(), Tags.FX_TRADER_SECTION.getText()));
    // Runs after this constructor returns, on the Swing event thread: FxShowTask adds the frame as
    // a tab and has the controller open its content.
    SwingUtilities.invokeLater(new FxShowTask(this, paramFxController));
    if (!Utils.isAvailable()) {
      setStatusTags(new String[3]);
    }
  }
  
  public void open(ArCellLoaderProvider paramProvider)
  {
    // The open itself runs through CellLoaderAccess against this window's tabs, as a
    // CellProviderOpenTask.
    CellLoaderAccess.invoke(getTabs(), new CellProviderOpenTask(this, paramProvider));
  }
  
  public void dispose()
  {
    getTabs().dispose();
  }
  
  /**
   * Does not dispose the tab container; dispose() does that separately.
   */
  public void destroyAll()
  {
    this.filterGroup.destroy();
    this.activity.shutdown();
    this.hotkeyRegistrar.destroy();
    this.activityHandler.destroy();
    this.selectionHandler.destroy();
    this.controller.destroy();
    this.cellRenderers.destroy();
  }
  
  public boolean hasFrame()
  {
    // Each link from frame to quote panel, inner table and table view must be non-null;
    // FxCellManager checks this before using them.
    return (this.frame != null) && (this.frame.getQuotePanel() != null) && (this.frame.getQuotePanel().getInnerTable() != null) && (this.frame.getTableView() != null);
  }
  
  public boolean isCellVisible(Contract2 paramContract2, boolean paramBoolean)
  {
    // Unlike the cell-manager queries, this does not check hasFrame, so it needs a frame.
    return this.frame.getTableView().getGrid().isCellVisible(paramContract2, paramBoolean);
  }
  
  @Override
  public ActionSource getSelf()
  {
    return this;
  }
  
  @Override
  public void checkAndApply()
    throws CheckFailedException
  {
    // The status util comes from the client context, so it is reset before the check and again
    // after reading its errors, leaving it clean for the next caller.
    OrderStatusUtil localOrderStatusUtil = getClientContext().getOrderProcessing().getStatusUtil();
    localOrderStatusUtil.reset();
    try
    {
      // Ends any cell edit in the quote table before the activity is applied.
      getFrame().getQuotePanel().getQuoteTable().stopCellEditing();
      getActivity().apply();
      boolean bool = !localOrderStatusUtil.hasErrors();
      localOrderStatusUtil.reset();
      if (!bool) {
        throw new CheckFailedException("data check failed");
      }
    }
    catch (CheckFailedException localException)
    {
      // The same exception is rethrown unchanged.
      throw passThrough(localException);
    }
  }
  
  static FxFrame frameOf(FxManager paramFxManager)
  {
    return paramFxManager.frame;
  }
  
  static ActivatableContainer tabsOf(FxManager paramFxManager)
  {
    return paramFxManager.tabs;
  }
  
  static FxCellManager cellManagerOf(FxManager paramFxManager)
  {
    return paramFxManager.cellManager;
  }
  
  public static void setStatusTags(String[] paramArrayOfString)
  {
    lastStatusTags = paramArrayOfString;
  }
  
  public static String[] getSharedStrings()
  {
    return lastStatusTags;
  }
  
  /** The status tags shared by all managers, as the FX classes read them. */
  static String[] probe()
  {
    return getSharedStrings();
  }
  
  private static CheckFailedException passThrough(CheckFailedException paramException)
  {
    return paramException;
  }
  
  /**
   * Runs once when the class loads, so getSharedStrings is non-null before any manager exists.
   */
  static
  {
    if (getSharedStrings() == null) {
      setStatusTags(new String[5]);
    }
  }
}

/*
 * Maps window classes to display titles, and window titles to the locators the recorder uses to
 * find a window or its selector. A single instance fills both maps once while the class is loaded.
 * register adds a class-to-title entry plus a tag entry, and registerTag adds only the tag entry,
 * keyed by the normalized title. The static lookups only read these maps, and findComponent walks
 * the found locator down to a selector.
 */
package feature.search.recorder;

import feature.optionhedger.rollover.CancelAction2;
import feature.optionhedger.write.HedgerController;
import feature.search.ExcludeItem;
import feature.search.local.locator.WindowId;
import feature.selector.SelectorKind;

import java.util.HashMap;

import jclient.MainWindow;

import jutils.StringUtils;

import scanner.ScannerTab2;

import trader.option.gui.OptionTraderPage;

final public class WindowRegistry {
  public static final String scannerTitle = "Scanner";
  public static final String basketTitle = "Basket";
  public static final String spreadTraderTitle = "SpreadTrader";
  public static final String helpFrameTitle = "Help Frame";
  public static final String pennyTitle = "Penny";
  public static final String optionTraderTitle = "OptionTrader";
  public static final String rolloverOptionsTitle = "RolloverOptions";
  public static final String writeOptionsTitle = "WriteOptions";
  public static final String newsTitle = "News";
  public static final String marketSignalsTitle = "Market Signals";
  public static final String socialSentimentTitle = "Social Sentiment";
  public static final String fxTitle = "FX";
  public static final String mainTradingWindowTitle = "MainTradingWindow";
  public static final String accountTitle = "Account";
  public static final String tradesTitle = "Trades";
  public static final String chartTimeSalesWindowTitle = "Chart Time Sales Window";
  /**
   * Keyed by window class; a class registered more than once keeps its last title.
   */
  private final HashMap<Class<?>, String> titlesByClass = new HashMap<>();
  /**
   * Keyed by the normalized title; several tags may share one WindowId, each tag getting its own
   * locator from LocatorFactory.
   */
  private final HashMap<String, feature.search.local.locator.WindowHandle> windowsByTag =
      new HashMap<>();
  /**
   * Created eagerly, so every registration runs once during class initialization, before any
   * static lookup can run.
   */
  private static final WindowRegistry instance = new WindowRegistry();

  private WindowRegistry() {
    register(ScannerTab2.class, scannerTitle, WindowId.SCANNER);
    register(MainWindow.class, mainTradingWindowTitle, WindowId.MAIN_TRADING_WINDOW);
    registerTag(accountTitle, WindowId.ACCOUNT);
    registerTag(tradesTitle, WindowId.TRADES);
    register(feature.fx.gui.FxFrame.class, fxTitle, WindowId.FX);
    // AbstractRssWinTab is registered three times, so titleOf returns Social Sentiment for it,
    // while all three titles keep their own tags.
    register(feature.rss.tabable.AbstractRssWinTab.class, newsTitle, WindowId.NEWS);
    register(feature.rss.tabable.AbstractRssWinTab.class, marketSignalsTitle, WindowId.MARKET_SIGNALS);
    register(feature.rss.tabable.AbstractRssWinTab.class, socialSentimentTitle, WindowId.SOCIAL_SENTIMENT);
    register(OptionTraderPage.class, optionTraderTitle, WindowId.OPTION_TRADER);
    register(CancelAction2.class, rolloverOptionsTitle, WindowId.ROLLOVER_OPTIONS);
    register(HedgerController.class, writeOptionsTitle, WindowId.WRITE_OPTIONS);
    registerTag(spreadTraderTitle, WindowId.SPREAD_TRADER);
    registerTag("Alert Frame", WindowId.ALERT_FRAME);
    registerTag("Exercise Window", WindowId.EXERCISE_WINDOW);
    registerTag("ClickTrader", WindowId.CLICK_TRADER);
    // These titles resolve to an existing WindowId; for example, Order Dialog finds an
    // OPTION_TRADER locator and Account Window an ACCOUNT one.
    registerTag("Order Dialog", WindowId.OPTION_TRADER);
    registerTag("Combo_Definition", WindowId.COMBO_DEFINITION);
    registerTag("Rebalance Window", WindowId.REBALANCE_WINDOW);
    registerTag("Chart Time Sales Window", WindowId.CHART_TIME_SALES);
    registerTag("Merger Arbitrage", WindowId.MERGER_ARBITRAGE);
    registerTag("Simple Content Window", WindowId.SIMPLE_CONTENT);
    registerTag("New_Chart_Window", WindowId.SIMPLE_CONTENT);
    registerTag("Account Window", WindowId.ACCOUNT);
    registerTag("Configuration", WindowId.MAIN_TRADING_WINDOW);
    registerTag("Execution Window", WindowId.TRADES);
    registerTag("Deep Book Window", WindowId.DEEP_BOOK);
    registerTag("Integrated Ticket", WindowId.INTEGRATED_TICKET);
  }

  public static String titleOf(Class<?> windowClass) {
    return instance.lookupTitle(windowClass);
  }

  public static ExcludeItem findWindow(String title) {
    return instance.lookupWindow(title);
  }

  public static SelectorKind findComponent(String title) {
    return toComponent(instance.lookupWindow(title));
  }

  /**
   * The class title is stored even when its tag normalizes to empty and registerTag leaves the tag
   * out.
   */
  private void register(Class<?> windowClass, String title, WindowId windowId) {
    titlesByClass.put(windowClass, title);
    registerTag(title, windowId);
  }

  private void registerTag(String title, WindowId windowId) {
    var tag = RecorderUtil.normalizeTag(title);
    // A title that normalizes to empty is logged and not stored, so findWindow returns null for
    // it.
    if (StringUtils.isNotEmpty(tag)) {
      windowsByTag.put(tag, feature.search.local.LocatorFactory.create(windowId, windowId.getKey()));
    } else {
      StringUtils.logError("Unresolved window tag:" + tag);
    }
  }

  private String lookupTitle(Class<?> windowClass) {
    return titlesByClass.get(windowClass);
  }

  /**
   * Returns null for any title whose normalized tag was never registered; title must be non-null
   * because contains is called on it.
   */
  private ExcludeItem lookupWindow(String title) {
    int[] ids = RecorderUtil.findIds();
    var tag = title;
    if (ids == null) {
      // Any desktop container maps to the main trading window
      if (tag.contains("Container Desktop")) {
        title = mainTradingWindowTitle;
      }
      // The key is normalized the same way as at registration, so callers may pass a raw window
      // title.
      tag = RecorderUtil.normalizeTag(title);
    }
    var key = tag;
    return windowsByTag.get(key);
  }

  /**
   * Descends IndexedTarget items through child 0 until a ContainerTarget supplies its selector; a
   * null item or any other type yields null. For example, an IndexedTarget whose first child is a
   * ContainerTarget returns that container's selector.
   */
  private static SelectorKind toComponent(ExcludeItem item) {
    int[] ids = RecorderUtil.findIds();
    boolean matches = item instanceof feature.search.local.locator.ContainerTarget;
    ExcludeItem current;
    if (ids == null) {
      if (matches) {
        return ((feature.search.local.locator.ContainerTarget) item).getSelector();
      }
      current = item;
      if (ids != null) {
        return toComponent(((feature.search.local.locator.IndexedTarget) current).getChild(0));
      }
      matches = current instanceof feature.search.local.locator.IndexedTarget;
    }
    if (!matches) {
      return null;
    }
    current = item;
    return toComponent(((feature.search.local.locator.IndexedTarget) current).getChild(0));
  }
}

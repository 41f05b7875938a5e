/*
 * Holds the value currently shown in a description view and keeps market-data, order, ratio,
 * company and tick subscriptions in step with it. setState drops the subscriptions that no longer
 * fit the new value, swaps the value in, and starts fresh lookups whose callbacks come back
 * through the helper objects built in the constructor. Those helpers receive this loader and reach
 * its private members through the package-private static accessors at the end of the class. render
 * and loadDescription turn the value plus a section into HTML for a JTextPane. Almost every method
 * reads ContractGroup.getFlags() first; a null result selects a shorter path that skips most
 * guards.
 */
package feature.description;

import feature.company.ratios.FundamentalRatios$FundamentalRatiosPriority;
import feature.selector.SelectorCategory;

import torlerel.PageCache;
import torlerel.TickSubscriber;

import java.awt.Color;
import java.awt.Component;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import jclient.ContractUtils;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.ExchangeProtocol;
import jclient.Order;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;
import jfix.StructuredProductsType;
import jfix.ColumnFilter;

import jsecdef.ComponentContract;

import veldaren.html.HtmlColors;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;
import jutils.thread.ClosePriceExplanationColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.CacheFactory;

public class DescriptionLoader {

  private static final String COMBO_ORDER = "combo_order";
  private static final String ORDER_NOTE = "order_note";

 private static final Logger LOG = LogManager.getLogger(DescriptionLoader.class);
  /**
   * Mode codes shared by render, rendererFor and notifyListeners; with flags set, render returns
   * an empty string for MODE_RESET and for any value not listed here.
   */
  public static final int MODE_RESET = 0;
  public static final int MODE_SELECTED = 1;
  public static final int MODE_PLAIN = 2;
  public static final int MODE_HTML = 3;
  public static final int MODE_FULL = 4;



  /**
   * Turns the current state plus one section into an HTML string for render.
   */
  private final DescriptionHtmlBuilder builder;

  /**
   * Label HTML keyed by field key. loadLabels refills it after each MODE_HTML table render, and
   * resolveLabel falls back to it when RatioLabels has no label for a key.
   */
  private  final Map<String, String> htmlByKey;

  /**
   * Starts as FinancialValue.NONE; setState replaces it, after disposing the old value, only on
   * the flags-set path.
   */
  private FinancialValue state;
  /**
   * Gate read by subscribeRatios when flags are set; activate and deactivate toggle it.
   */
  private boolean active;

  /**
   * A HashSet, so a listener added twice is kept once and is notified in no fixed order.
   */
  private Set<FixRequestEntry> listeners;

  /**
   * Conid of the contract details, recorded by subscribeUpdates just before it requests the
   * underlying; read back through getLastTypeOf.
   */
  private int lastType;

  /**
   * Source the ratios listener is subscribed to; setRatiosSource swaps it and unsubscribes from
   * the old one first.
   */
  private feature.company.ratios.RatingsSource ratiosSource;
  private feature.margin.MarginRequirement marginState;

  /**
   * Callback objects built once in the constructor, each holding this loader, so their identity
   * stays stable across subscribe and unsubscribe calls.
   */
  private final ParentPredicate primaryListener;
  private final ParentPredicate secondaryListener;
  private final Observer priceObserver;
  private final EventTypeMapping tradeObserver;
  /**
   * Built by ClosePriceExplanationColumn.create from 1000 and a PortfolioObserver; handed out
   * through getRefreshTimerOf.
   */
  private final ClosePriceExplanationColumn throttler;
  private final feature.company.ratios.RatiosListener ratiosListener;
  private final TickSubscriber tagObserver;

  /**
   * The six shared tags here are also the whole of SECONDARY_TAGS; this array adds three primary
   * tags around them.
   */
  private static final trader.common.tag.Tag[] PRIMARY_TAGS = { trader.common.tag.Tags.PRIMARY_TAG_1, trader.common.tag.Tags.PRIMARY_TAG_2, trader.common.tag.Tags.SHARED_TAG_1,
      trader.common.tag.Tags.SHARED_TAG_2, trader.common.tag.Tags.SHARED_TAG_3, trader.common.tag.Tags.SHARED_TAG_4, trader.common.tag.Tags.SHARED_TAG_5, trader.common.tag.Tags.SHARED_TAG_6, trader.common.tag.Tags.PRIMARY_TAG_3 };

  private static final trader.common.tag.Tag[] SECONDARY_TAGS = { trader.common.tag.Tags.SHARED_TAG_1, trader.common.tag.Tags.SHARED_TAG_2, trader.common.tag.Tags.SHARED_TAG_3, trader.common.tag.Tags.SHARED_TAG_4, trader.common.tag.Tags.SHARED_TAG_5,
      trader.common.tag.Tags.SHARED_TAG_6 };

  private static final trader.common.tag.Tag[] FUNDAMENTAL_TAGS = { trader.common.tag.Tags.FUNDAMENTAL_TAG_1, trader.common.tag.Tags.FUNDAMENTAL_TAG_2, trader.common.tag.Tags.FUNDAMENTAL_TAG_3, trader.common.tag.Tags.FUNDAMENTAL_TAG_4, trader.common.tag.Tags.FUNDAMENTAL_TAG_5,
      trader.common.tag.Tags.FUNDAMENTAL_TAG_6, trader.common.tag.Tags.FUNDAMENTAL_TAG_7, trader.common.tag.Tags.FUNDAMENTAL_TAG_8, trader.common.tag.Tags.FUNDAMENTAL_TAG_9, trader.common.tag.Tags.FUNDAMENTAL_TAG_10, trader.common.tag.Tags.FUNDAMENTAL_TAG_11,
      trader.common.tag.Tags.FUNDAMENTAL_TAG_12 };

  private static final trader.common.tag.Tag[] MARGIN_TAGS = { trader.common.tag.Tags.MARGIN_TAG_1, trader.common.tag.Tags.MARGIN_TAG_2, trader.common.tag.Tags.MARGIN_TAG_3, trader.common.tag.Tags.MARGIN_TAG_4, trader.common.tag.Tags.MARGIN_TAG_5,
      trader.common.tag.Tags.MARGIN_TAG_6, trader.common.tag.Tags.MARGIN_TAG_7 };

  /**
   * Static section instances that rendererFor maps to modes; state.getEntry and hasEntry also use
   * them as lookup keys.
   */
  private static final DescriptionSection PLAIN_RENDERER = new Flags();

  private static final DescriptionSection SKELETAL_RENDERER = new AccessMarkerB();

  private static final DescriptionSection FUNDAMENTAL_RENDERER = new PatternMatch();

  private static final DescriptionSection ESTIMATE_RENDERER = new EdtTask();

  private static final DescriptionSection RATIOS_RENDERER = new CellValueCalculator();

  private static final DescriptionSection PRIMARY_RENDERER = new PrimarySection();

  private static final DescriptionSection SUMMARY_RENDERER = new PricingLoader();

  public static final DescriptionSection EMPTY_RENDERER = new ColumnSpec2();


  public ParentPredicate getPrimaryListener() {
    return primaryListener;
  }

  public ParentPredicate getSecondaryListener() {
    return secondaryListener;
  }

  public FinancialValue getState() {
    return state;
  }

  /**
   * Requires state to have a contract with market data; reads its state with the cache allowed.
   */
  private InstrumentState getCacheStatus() {
    return state.getContract().getMarketData().getState(KeepAlivePreference.CACHE_IS_OK);
  }

  public void setActive(boolean b) {
    active = b;
  }

  private ClientContext getApplication() {
    return ClientContext.getInstance();
  }

  /**
   * Flags are read before any field is set, so the final check sees the value from before this
   * loader existed; the selector listener registered here also receives this instance.
   */
  public DescriptionLoader() {
    final StringUtils[] flags = ContractGroup.getFlags();
    builder = new DescriptionHtmlBuilder();
    htmlByKey = new HashMap<>();
    state = FinancialValue.NONE;
    active = false;
    listeners = new HashSet<>();
    primaryListener = new DescriptionDataListener(this);
    secondaryListener = new DescriptionUpdateListener(this);
    priceObserver = new DescriptionObserver(this);
    tradeObserver = new RatiosProvider(this);
    throttler = ClosePriceExplanationColumn.create(1000, new PortfolioObserver(this));
    ratiosListener = new DescriptionRatiosListener(this);
    tagObserver = new Checks(this);
    getApplication().getSelectors().addListener(SelectorCategory.DESCRIPTION, new dividendsSplitsKey(this));
    if (flags == null)
      StringUtils.setFlag(StringUtils.isFlagSet());
  }

  /**
   * Unsubscribe calls here read the old state, so they must run before the assignment below; the
   * new value's subscriptions start only after it. Example with flags set, same content and
   * connected, where readyState has no ratios entry: canShowSummary asks canShowBasic, which
   * returns false while connected, so ratios are unsubscribed.
   */
  public void setState(final FinancialValue readyState) {
    final StringUtils[] flags = ContractGroup.getFlags();

    final boolean sameContent = state.isSameContent(readyState);
    boolean keep = sameContent;
    if (flags != null) {
      // ratios stay subscribed only for the same content that can still show its summary
      if (!keep) {
        unsubscribeRatios();
      } else if (isConnected()) {
        if (!canShowSummary(readyState))
          unsubscribeRatios();
      } else {
        unsubscribeRatios();
      }
    } else if (keep) {
      keep = canShowSummary(readyState);
    } else {
      unsubscribeRatios();
    }

    boolean sameOrder;
    if (flags != null) {
      // A changed value triggers the company request for readyState, made before state is
      // replaced, after the old tick subscription is dropped.
      if (!keep && canShowCompany()) {
        unsubscribeTags();
        subscribeCompany(readyState);
      }
      sameOrder = state.getOrderId() == readyState.getOrderId();
    } else {
      sameOrder = keep;
    }
    // Runs against the old state, so the price observer leaves the order it was attached to.
    if (!sameOrder)
      unsubscribePrice();
    if (flags != null) {
      if (state != null)
        state.dispose();
      state = readyState;

      // Ordered after the assignment because every step below reads state; subscribePrice then
      // attaches to the new order only when the order id changed.
      requestPriceLookups();
      subscribeQuotes();
      subscribeUpdates();
      refreshIfNeeded();
      attachTradeObserver();
      if (!sameOrder)
        subscribePrice();
    } else {
      subscribePrice();
    }
    // Installs a three-slot array, so later getFlags calls see non-null flags.
    if (!StringUtils.isFlagSet())
      ContractGroup.setFlags(new StringUtils[3]);
  }

  public void resetState() {
    setState(FinancialValue.NONE);
  }

  /**
   * With flags set, an empty key gives null; otherwise RatioLabels is tried first and htmlByKey
   * fills the gap. With null flags the key itself is returned.
   */
  private String resolveLabel(final String key) {
    final StringUtils[] flags = ContractGroup.getFlags();
    String label = key;
    if (flags != null) {
      if (!StringUtils.isNotEmpty(key))
        return null;
      label = feature.company.ratios.RatioLabels.getLabel(key);
    }
    if (flags == null)
      return label;
    if (label == null) {

      label = htmlByKey.get(key);
    }
    return label;
  }

  /**
   * Looks the key up through a new holdingsExpiriesKey each call. With flags set, only a
   * ContractGroup entry yields text, taken from its value; an empty key yields null on both paths.
   */
  private String buildDescription(final String key) {
    final StringUtils[] flags = ContractGroup.getFlags();
    String desc = null;
    if (StringUtils.isNotEmpty(key)) {

      final SeriesEntry entry = state.getEntry(newLookup(key));
      Object value = entry;
      if (flags != null) {
        if (!(value instanceof ContractGroup))
          return desc;
        value = ((ContractGroup) entry).getValue();
      }
      desc = StringUtils.asString(value);
    }
    return desc;
  }

  private DescriptionSection newLookup(final String key) {
    return new holdingsExpiriesKey(this, key);
  }

  public boolean matchesState(final FinancialValue value) {
    return StringUtils.areEqual(state, value);
  }

  /**
   * With flags set, both the order id and the contract must match, and a null state gives false.
   * With null flags the result is true only when the order ids differ, and the contract is
   * ignored.
   */
  public boolean matchesAt(final Contract2 contract, final long orderId) {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return false;
    }
    if (flags == null)
      return state.getOrderId() != orderId;
    return state.getOrderId() == orderId && StringUtils.areEqual(state.getContract(), contract);
  }

  public boolean matchesSource(final OrderRow row) {
    final StringUtils[] flags = ContractGroup.getFlags();
    // With flags set, a null row is compared as FinancialValue.NONE.
    return StringUtils.areEqual(state, flags != null ? row == null ? FinancialValue.NONE : row.getFinancialValue() : row.getFinancialValue());
  }

  public boolean isNone() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return true;
    }
    // Reference comparison against the shared NONE instance.
    return state == FinancialValue.NONE;
  }

  public boolean isCompanyTagged() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return false;
    }
    return state.hasEntry(PRIMARY_RENDERER);
  }

  /**
   * With flags set, the result is true when either canShowState or canShowBasic is true, false
   * otherwise.
   */
  public boolean isAvailable() {
    final StringUtils[] flags = ContractGroup.getFlags();
    boolean available = canShowState(state);
    if (flags != null) {
      if (!available) {
        available = canShowBasic();
        if (!available) {

          return false;
        }
      }
      available = true;
    }
    return available;
  }

  /**
   * With flags set: connected and a usable ratios source gives true; anything else falls through
   * to canShowBasic. Null flags return the connection state alone.
   */
  private boolean canShowState(final FinancialValue value) {
    final StringUtils[] flags = ContractGroup.getFlags();
    boolean inner = isConnected();
    if (flags != null) {
      if (inner && isEstimateState(value))
        return true;
      inner = canShowBasic();
    }
    return inner;
  }

  /**
   * Same shape as isAvailable, built on canShowSummary instead of canShowState.
   */
  public boolean isDetailReady() {
    final StringUtils[] flags = ContractGroup.getFlags();
    boolean available = canShowSummary(state);
    if (flags != null) {
      if (!available) {
        available = canShowBasic();
        if (!available) {

          return false;
        }
      }
      available = true;
    }
    return available;
  }

  /**
   * With flags set: connected and a ratios entry present gives true; otherwise canShowBasic
   * decides. Example: connected, no entry, so canShowBasic gives false.
   */
  private boolean canShowSummary(final FinancialValue value) {
    final StringUtils[] flags = ContractGroup.getFlags();
    boolean inner = isConnected();
    if (flags != null) {
      if (inner && value.hasEntry(RATIOS_RENDERER))
        return true;
      inner = canShowBasic();
    }
    return inner;
  }

  public boolean isRatioAvailable() {
    final StringUtils[] flags = ContractGroup.getFlags();
    boolean available = isEstimateState(state);
    if (flags != null) {
      if (!available) {
        available = canShowBasic();
        if (!available) {

          return false;
        }
      }
      available = true;
    }
    return available;
  }

  public boolean hasEstimates() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return false;
    }
    return state.hasEntry(ESTIMATE_RENDERER);
  }

  /**
   * With flags set this inverts the connection: connected returns false, and disconnected defers
   * to canShowMargin. Null flags return isConnected directly.
   */
  public boolean canShowBasic() {
    final StringUtils[] flags = ContractGroup.getFlags();
    boolean available = isConnected();
    if (flags != null) {
      if (available)
        return false;
      available = canShowMargin();
    }
    return available;
  }

  /**
   * @return whether the ratios entry of the given state has a usable ratios source
   */
  private static boolean isEstimateState(final FinancialValue value) {
    final StringUtils[] flags = ContractGroup.getFlags();
    final SeriesEntry entry = value.getEntry(RATIOS_RENDERER);
    Object source = entry;
    if (flags != null) {
      if (!(source instanceof BaseOrderSetting)) {

        return false;
      }
      source = ((BaseOrderSetting) entry).getSource();
      if (source == null) {

        return false;
      }
    }
    // On the null-flags path the entry object itself is compared with NO_DATA.
    return source != feature.company.ratios.RatingsSource.NO_DATA;
  }

  private boolean isConnected() {
    return getApplication().getSession().id().isConnected();
  }

  private void loadLabels() {
    // Cleared before any early return, so labels of an earlier state never outlive a render.
    htmlByKey.clear();
    final StringUtils[] flags = ContractGroup.getFlags();
    final SeriesEntry entry = state.getEntry(RATIOS_RENDERER);
    boolean include = entry instanceof BaseOrderSetting;
    // With flags set, labels load when the ratios entry has a source other than NO_DATA, or when
    // canShowBasic holds.
    if (flags != null) {
      if (include) {
        final Object source = ((BaseOrderSetting) entry).getSource();
        include = source != null && source != feature.company.ratios.RatingsSource.NO_DATA;
      }
      if (!include)
        include = canShowBasic();
    }
    if (!include || !(entry instanceof BaseOrderSetting))
      return;
    final BaseOrderSetting config = (BaseOrderSetting) entry;
    final SeriesEntry[] entries = config.getEntries();

    for (int dataIndex = 0; dataIndex < entries.length; dataIndex++) {

      final SeriesEntry item = entries[dataIndex];
      // Each label is wrapped in html tags under its field key; a repeated key overwrites the
      // earlier one. With null flags the first item is cast and the loop stops after it.
      if (flags == null || item instanceof LabelEntry) {

        final LabelEntry label = (LabelEntry) item;
        htmlByKey.put(label.getField().getKey(), "<html>" + label.getHtml() + "</html>");
      }
      if (flags == null)
        break;
    }
  }

  /**
   * With null flags the mode is ignored and a plain render of the given section is returned.
   */
  public String render(final int mode, final Component component, final DescriptionSection section) {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags == null)
      return builder.render(state, section, false);
    switch (mode) {
    case MODE_SELECTED:
      // Selected and HTML modes first prepare the state with the component's background colour and
      // font size.
      state.prepare(section, component.getBackground(), component.getFont().getSize());
      return builder.render(state, section, false);
    case MODE_HTML:
      state.prepare(section, component.getBackground(), component.getFont().getSize());
      // Passes 3 when the state has the primary section entry, 1 otherwise; labels are reloaded
      // after the table is built, from the same state.
      final String value = builder.renderTable(state, section, true, true, isCompanyTagged() ? 3 : 1);
      loadLabels();
      return value;
    case MODE_PLAIN:
      return builder.render(state, section, false);
    case MODE_FULL:
      return builder.render(state, section, false);
    default:
      return "";

    }
  }

  /**
   * Every branch returns null when flags are null. With flags set, selected mode picks the
   * skeletal section only for a defined contract whose structured products type is SKELETAL; an
   * undefined contract falls back to PLAIN_RENDERER.
   */
  private DescriptionSection rendererFor(final int mode) {
    final StringUtils[] flags = ContractGroup.getFlags();
    switch (mode) {
    case MODE_HTML:
      return flags != null ? RATIOS_RENDERER : null;
    case MODE_PLAIN:
      return flags != null ? PRIMARY_RENDERER : null;
    case MODE_SELECTED:
      final Contract2 baseContract = state.getContract();
      final boolean skeletal;
      if (flags != null && Contract2.isUndefined(baseContract)) {
        skeletal = false;
      } else {
        skeletal = baseContract.getStructuredProductsType() == StructuredProductsType.SKELETAL;
      }

      final DescriptionSection renderer = skeletal ? SKELETAL_RENDERER : PLAIN_RENDERER;
      return flags != null ? renderer : null;
    case MODE_FULL:
      return flags != null ? FUNDAMENTAL_RENDERER : null;
    default:
      return null;

    }
  }

  public void loadDescription(final JTextPane object, final int mode) {
    loadDescription(object, mode, rendererFor(mode));
  }

  public void loadDescription(final JTextPane object, final int mode, final DescriptionSection section) {

    // render runs outside the try, so its exceptions reach the caller; only the document load and
    // styling below are caught and logged.
    final StringReader stringReader = new StringReader(render(mode, object, section));
    try {
      // JTextComponent.read builds its document from the pane's editor kit and keeps the second
      // argument only as the stream description, so the cast further down holds only when that kit
      // produces an HTMLDocument.
      object.read(stringReader, new HTMLDocument());
      Color linkColor;
      if(ThemeManager.getInstance().useNewsLinkColors())
        linkColor  = UIManager.getColor("NewsHTMLContentPanelHtmlLink.foreground");
        else
          linkColor  = UIManager.getColor("HtmlLink.foreground");

      // The link colour comes from a theme-dependent UI key and is adjusted against the pane's
      // background and font size before becoming a stylesheet rule.
      Color linkColor2  = CacheFactory.adjustColor(linkColor, object.getBackground(), object.getFont().getSize());
      StyleSheet sheet = new StyleSheet();

      sheet.addRule(HtmlColors.linkRule(linkColor2));

      // Fetched after read, since read installs a new document in the pane.
      HTMLDocument doc = (HTMLDocument) object.getDocument();
      StyleSheet style = doc.getStyleSheet();
      style.addStyleSheet(sheet);

    } catch (final Exception e) {
      LOG.error("Unable to load description document", e);
    }
  }

  /**
   * With flags set, a missing contract or details gives false and the conid must equal type. With
   * null flags only the lowest conid bit is tested and type is ignored: conid 7 gives true, 8
   * gives false.
   */
  private boolean matchesType(final int type) {
    final StringUtils[] flags = ContractGroup.getFlags();
    Contract2 contract = state.getContract();
    if (flags != null) {
      if (contract == null) {
        return false;
      }
      contract = state.getContract();
    }
    ContractUtils utils = contract.getDetails();
    if (flags != null) {
      if (utils == null) {
        return false;
      }
      utils = state.getContract().getDetails();
    }
    final int utilsType = utils.getConid();
    if (flags == null)
      return (utilsType & 1) != 0;

    return utilsType == type;
  }

  /**
   * Gathers one conid and "ANYEXCH" pair per component and sends a single snapshot request;
   * TargetReturnHandler gets the component list for the reply.
   */
  private void requestPriceLookups() {
    final StringUtils[] flags = ContractGroup.getFlags();
    Contract2 contract = state.getContract();
    if (flags != null && contract == null) {

      return;
    }
    ContractUtils utils = contract.getDetails();
    if (flags != null && utils == null) {

      return;
    }
    List list = utils.getComponents();
    if (flags != null && list == null) {

      return;
    }
    final ArConidExchangePair pairs = new ArConidExchangePair();
    for (int componentIndex = 0; componentIndex < list.size(); componentIndex++) {

      final ComponentContract component = (ComponentContract) list.get(componentIndex);
      pairs.add(new ConidExchangePair(component.getConid().intValue(), "ANYEXCH"));
      // With null flags the method returns after the first component, before any request is sent.
      if (flags == null)
        return;
    }
    getApplication().getQuoteManager().request(pairs, ExchangeProtocol.SNAPSHOT, new TargetReturnHandler(this, list));
  }

  private void subscribeQuotes() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state.getContract() == null) {

      return;
    }
    // Contract details are loaded asynchronously; DetailsLoadedTask receives this loader for the
    // result.
    getApplication().getContractManager().getDetailsLoader().load(state.getContract(), new DetailsLoadedTask(this));
  }

  /**
   * With flags set, the underlying is requested only for a derivative contract whose details are
   * loaded and whose underlying is still missing.
   */
  private void subscribeUpdates() {
    final StringUtils[] flags = ContractGroup.getFlags();
    final Contract2 contract = state.getContract();
    if (flags != null && contract == null) {

      return;
    }
    if (flags != null && contract.getDetails() == null) {

      return;
    }
    if (flags != null && contract.getColumnFilter() != ColumnFilter.DERIVATIVE) {

      return;
    }
    if (flags != null && contract.getDetails().getUnderlying() != null) {

      return;
    }
    if (flags != null)
      lastType = contract.getDetails().getConid();

    contract.getDetails().requestUnderlying(new UnderlyingListener(this));
  }

  /**
   * With flags set, the observer is attached only to a ratios entry of type BaseOrderSetting that
   * has no source yet.
   */
  private void attachTradeObserver() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state.getContract() == null) {

      return;
    }

    final SeriesEntry entry = state.getEntry(RATIOS_RENDERER);
    if (flags != null && !(entry instanceof BaseOrderSetting)) {

      return;
    }

    final BaseOrderSetting config = (BaseOrderSetting) entry;
    if (flags != null && config.getSource() != null) {

      return;
    }
    config.setListener(tradeObserver);
  }

  private void refreshIfNeeded() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state.getContract() == null) {

      return;
    }

    // A fundamental entry that is already a ContractGroup triggers an immediate MODE_FULL
    // notification to every listener.
    if (state.getEntry(FUNDAMENTAL_RENDERER) instanceof ContractGroup) {

      notifyListeners(MODE_FULL);
    }
  }

  /**
   * Order ids of zero or below are skipped; otherwise the order is looked up by id and the shared
   * price observer is subscribed to it.
   */
  private void subscribePrice() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return;
    }
    if (state.getOrderId() <= 0L) {

      return;
    }
    final Order order = getApplication().getOrders().getOrder(state.getOrderId());
    if (flags != null && order == null) {

      return;
    }

    order.subscribe(priceObserver);
  }

  /**
   * Mirror of subscribePrice; it must see the same state that was current at subscription, which
   * is why setState calls it before replacing state.
   */
  private void unsubscribePrice() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return;
    }
    if (state.getOrderId() <= 0L) {

      return;
    }

    final Order order = getApplication().getOrders().getOrder(state.getOrderId());
    if (flags != null && order == null) {

      return;
    }

    order.unsubscribe(priceObserver);
  }

  /**
   * With flags set, passing the current source is a no-op; a different one drops the old
   * subscription before the swap. subscribeRatios may still decline afterwards.
   */
  private void setRatiosSource(final feature.company.ratios.RatingsSource source) {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null) {
      if (ratiosSource == source)
        return;
      unsubscribeRatios();
      ratiosSource = source;
    }

    subscribeRatios();
  }

  /**
   * With flags set, three gates apply in turn: detail readiness, a non-null source and the active
   * flag.
   */
  private void subscribeRatios() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && !isDetailReady()) {

      return;
    }
    if (flags != null && ratiosSource == null) {

      return;
    }
    if (flags != null && !active) {

      return;
    }

    ratiosSource.subscribe(ratiosListener, FundamentalRatios$FundamentalRatiosPriority.UNLIMITED);
  }

  private void unsubscribeRatios() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && ratiosSource == null) {

      return;
    }

    ratiosSource.unsubscribe(ratiosListener);
  }

  /**
   * active is set first because subscribeRatios checks it; the company request follows only when
   * canShowCompany holds.
   */
  public void activate() {
    setActive(true);
    subscribeRatios();
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && !canShowCompany()) {

      return;
    }

    subscribeCompany(state);
  }

  /**
   * Clears active before unsubscribing, so a later subscribeRatios declines until activate runs
   * again.
   */
  public void deactivate() {
    final StringUtils[] flags = ContractGroup.getFlags();
    setActive(false);
    unsubscribeRatios();
    if (flags != null && !canShowCompany()) {

      return;
    }
    unsubscribeTags();
  }

  /**
   * With flags set: an invalid contract or one without tick support gives false; otherwise true
   * when the tick source id is non-empty. Null flags return the invalid check unchanged.
   */
  private boolean canShowMargin() {
    final StringUtils[] flags = ContractGroup.getFlags();
    final Contract2 contract = flags != null ? state == null ? null : state.getContract() : state.getContract();
    boolean available = Contract2.isInvalid(contract);
    if (flags == null)
      return available;
    if (available) {

      return false;
    }
    if (!PageCache.supportsTicks(contract)) {

      return false;
    }
    return !StringUtils.isEmpty(contract.getDetails().getTickSource().getId());
  }

  /**
   * With flags set, a connected session or a null state gives false before PageCache is asked.
   */
  private boolean canShowCompany() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && isConnected()) {

      return false;
    }
    if (flags != null && state == null) {

      return false;
    }

    return PageCache.supportsCompany(state.getContract());
  }

  private void subscribeCompany(final FinancialValue value) {
    // Uses the given value's contract, which in setState is the incoming value rather than the
    // current state.
    getApplication().getCompanyManager().request(value.getContract(), new CompanyInfoListener(this));
  }

  private void unsubscribeTags() {
    final StringUtils[] flags = ContractGroup.getFlags();
    if (flags != null && state == null) {

      return;
    }
    // Unsubscribes the shared tag observer from the tick source of the current contract's details.
    final Contract2 contract = state.getContract();
    if (flags != null && !PageCache.supportsTicks(contract)) {

      return;
    }
    contract.getDetails().getTickSource().unsubscribe(state.getContract(), tagObserver);
  }

  public void addListener(final FixRequestEntry listener) {
    listeners.add(listener);
  }

  public void removeListener(final FixRequestEntry listener) {
    listeners.remove(listener);
  }

  private void notifyClear() {
    notifyListeners(MODE_RESET);
  }

  /**
   * Listeners must not be added or removed from inside onUpdate, since the HashSet iterator would
   * throw ConcurrentModificationException. With null flags only the first listener is notified.
   */
  private void notifyListeners(final int mode) {
    final StringUtils[] flags = ContractGroup.getFlags();
    final Iterator iterator = listeners.iterator();

    while (iterator.hasNext()) {

      ((FixRequestEntry) iterator.next()).onUpdate(mode);
      if (flags == null)
        break;
    }
  }

  /**
   * Package-private bridges that let the helper objects, which hold this loader, read its private
   * state and call its private methods.
   */
  static String buildDescriptionOf(final DescriptionLoader loader, final String key) {
    return loader.buildDescription(key);
  }

  static String resolveLabelOf(final DescriptionLoader loader, final String key) {
    return loader.resolveLabel(key);
  }

  static DescriptionSection getSkeletalRenderer() {
    return SKELETAL_RENDERER;
  }

  static FinancialValue getStateOf(final DescriptionLoader loader) {
    return loader.state;
  }

  static void notifyClearOf(final DescriptionLoader loader) {
    loader.notifyClear();
  }

  static void notifyListenersOf(final DescriptionLoader loader, final int mode) {
    loader.notifyListeners(mode);
  }

  static feature.company.ratios.RatingsSource getRatiosSourceOf(final DescriptionLoader loader) {
    return loader.ratiosSource;
  }

  static ClosePriceExplanationColumn getRefreshTimerOf(final DescriptionLoader loader) {
    return loader.throttler;
  }

  static InstrumentState getCacheStatusOf(final DescriptionLoader loader) {
    return loader.getCacheStatus();
  }

  static DescriptionSection getSummaryRenderer() {
    return SUMMARY_RENDERER;
  }

  static boolean matchesTypeOf(final DescriptionLoader loader, final int type) {
    return loader.matchesType(type);
  }

  static int getLastTypeOf(final DescriptionLoader loader) {
    return loader.lastType;
  }

  /**
   * Routes through setRatiosSource, so an unchanged source is ignored when flags are set.
   */
  static void setRatiosOf(final DescriptionLoader loader, final feature.company.ratios.RatingsSource source) {
    loader.setRatiosSource(source);
  }

  static TickSubscriber getTagObserverOf(final DescriptionLoader loader) {
    return loader.tagObserver;
  }

  static ClientContext getApplicationOf(final DescriptionLoader loader) {
    return loader.getApplication();
  }

  static trader.common.tag.Tag[] getFundamentalTags() {
    return FUNDAMENTAL_TAGS;
  }

  static trader.common.tag.Tag[] getPrimaryTags() {
    return PRIMARY_TAGS;
  }

  static DescriptionSection getPlainRenderer() {
    return PLAIN_RENDERER;
  }

  static trader.common.tag.Tag[] getMarginTags() {
    return MARGIN_TAGS;
  }

  static trader.common.tag.Tag[] getSecondaryTags() {
    return SECONDARY_TAGS;
  }

  static DescriptionSection getRatiosRenderer() {
    return RATIOS_RENDERER;
  }

  static DescriptionSection getFundamentalRenderer() {
    return FUNDAMENTAL_RENDERER;
  }

}

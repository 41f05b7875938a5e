package belvalio;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jalrotor.portfolio.SecTypeCategory;

import jclient.PriceType;

import portfolio.ClosePositionOrderTypeDlg$ClosePositionOrderType;

import trader.order.Unit;

/**
 * Order options kept with the settings: how positions are closed (order type, time in force,
 * offsets, the share of the position and which positions), how completed orders blink, and
 * which order warnings and details are shown.
 */
public class OrderSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The TMBR time in force, offered where the account supports it. */
  public static final String TMBR = "TMBR";

  /** Limit price of closing orders when none was chosen: the bid/ask midpoint, no offset. */
  public static final PriceTypeQuantityUnit CLOSING_LIMIT_PRICE_DEFAULT_OFFSET =
      new PriceTypeQuantityUnit(PriceType.BIDASK_MIDPOINT, 0.0, Unit.AMOUNT);

  private ClosePositionOrderTypeDlg$ClosePositionOrderType m_orderType = ClosePositionOrderTypeDlg$ClosePositionOrderType.LMT;
  private ClosePositionOrderTypeDlg$ClosePositionOrderType m_altOrderType = ClosePositionOrderTypeDlg$ClosePositionOrderType.MKT;
  /** Null for the default time in force. */
  private String m_timeInForce;
  private boolean m_outsideRth;
  /** Quantity to close; Double.MAX_VALUE for the whole position. */
  private double m_quantity = Double.MAX_VALUE;
  private double m_limitOffset;
  private boolean m_useRoundLots;
  private double m_stopOffset;
  private double m_trailingAmount;
  /** Offset of the limit price; Double.MAX_VALUE for none. */
  private double m_offset = Double.MAX_VALUE;
  /** Null until a limit price was chosen. */
  private PriceTypeQuantityUnit m_limitPrice;
  private int m_closingPercent = 100;
  private SecTypeCategory m_secTypeCategory = SecTypeCategory.ALL;
  /** Attribute values the closing orders take, by attribute. */
  private Map<Object, Object> m_attributes = new HashMap<>();
  private CompletedOrderBlinkType m_completedOrderBlinkType = CompletedOrderBlinkType.ALWAYS;
  private boolean m_suppressWarnings;
  private boolean m_showPerformanceDetails = true;
  private boolean m_sideReversalTipShown = true;
  /** Seconds a finished order stays in the tables before it is removed. */
  private int m_removalDelay = 5;

  /** The number of attribute values the closing orders take. */
  public int getCount()
  {
    return m_attributes.size();
  }

  /** Loads the order presets the settings' defaults come from: the session's preset service. */
  public jfix.PresetSender defaultsLoader()
  {
    return jfix.PresetSender.of(jclient.ClientContext.getInstance());
  }

  public ClosePositionOrderTypeDlg$ClosePositionOrderType getOrderType()
  {
    return m_orderType;
  }

  public void setOrderType(ClosePositionOrderTypeDlg$ClosePositionOrderType orderType)
  {
    m_orderType = orderType;
  }

  /** The order type positions are closed with. */
  public ClosePositionOrderTypeDlg$ClosePositionOrderType getClosePositionOrderType()
  {
    return m_orderType;
  }

  /** Order type used where the main one does not apply. */
  public ClosePositionOrderTypeDlg$ClosePositionOrderType getAltOrderType()
  {
    return m_altOrderType;
  }

  public void setAltOrderType(ClosePositionOrderTypeDlg$ClosePositionOrderType orderType)
  {
    m_altOrderType = orderType;
  }

  public String getTimeInForce()
  {
    return m_timeInForce;
  }

  public void setTimeInForce(String timeInForce)
  {
    m_timeInForce = timeInForce;
  }

  /** True when closing orders may fill outside regular trading hours. */
  /** Whether new orders trade in regular hours only unless told otherwise. */
  public boolean isRthOnlyDefault()
  {
    return !m_outsideRth;
  }

  public boolean getOutsideRth()
  {
    return m_outsideRth;
  }

  /** Whether orders made in bulk (e.g. by the option writer) are transmitted as soon as they are made. */
  private boolean m_autoTransmit;

  /** Settings held for orders not sent yet, by the order's settings key; not saved. */
  private transient Map<String, Object> m_held;

  /** Lets go of what the settings hold for the order with the key; true when something was held. */
  public synchronized boolean release(String key)
  {
    return m_held != null && key != null && m_held.remove(key) != null;
  }

  public boolean isAutoTransmit()
  {
    return m_autoTransmit;
  }

  /** Orders may be transmitted straight from their rows: the user set orders to be transmitted automatically. */
  public boolean isTransmitAllowed()
  {
    return isAutoTransmit();
  }

  public void setAutoTransmit(boolean autoTransmit)
  {
    m_autoTransmit = autoTransmit;
  }

  public void setOutsideRth(boolean outsideRth)
  {
    m_outsideRth = outsideRth;
  }

  public double getQuantity()
  {
    return m_quantity;
  }

  /** The default order size in whole units: the quantity rounded to the nearest one. */
  public int defaultQuantity()
  {
    return (int) Math.min(Integer.MAX_VALUE, Math.round(m_quantity));
  }

  public void setQuantity(double quantity)
  {
    m_quantity = quantity;
  }

  public double getLimitOffset()
  {
    return m_limitOffset;
  }

  public void setLimitOffset(double offset)
  {
    m_limitOffset = offset;
  }

  private BlotterColumnActions m_blotterColumnAction = BlotterColumnActions.DO_NOTHING;
  private boolean m_mainRegionAction;

  /** What a click on an order column of the blotter does. */
  public BlotterColumnActions getBlotterColumnAction()
  {
    return m_blotterColumnAction == null ? BlotterColumnActions.DO_NOTHING : m_blotterColumnAction;
  }

  public void setBlotterColumnAction(BlotterColumnActions action)
  {
    m_blotterColumnAction = action;
  }

  /** True when tickets made from the blotter act in the main trading region. */
  public boolean isMainRegionAction()
  {
    return m_mainRegionAction;
  }

  public void setMainRegionAction(boolean mainRegionAction)
  {
    m_mainRegionAction = mainRegionAction;
  }

  /** True when quantities are rounded to whole lots. */
  public boolean getUseRoundLots()
  {
    return m_useRoundLots;
  }

  public void setUseRoundLots(boolean useRoundLots)
  {
    m_useRoundLots = useRoundLots;
  }

  public double getStopOffset()
  {
    return m_stopOffset;
  }

  public void setStopOffset(double offset)
  {
    m_stopOffset = offset;
  }

  public double getTrailingAmount()
  {
    return m_trailingAmount;
  }

  public void setTrailingAmount(double amount)
  {
    m_trailingAmount = amount;
  }

  public double getOffset()
  {
    return m_offset;
  }

  public void setOffset(double offset)
  {
    m_offset = offset;
  }

  public PriceTypeQuantityUnit getLimitPrice()
  {
    return m_limitPrice;
  }

  public void setLimitPrice(PriceTypeQuantityUnit limitPrice)
  {
    m_limitPrice = limitPrice;
  }

  /** Share of each position that is closed, in percent. */
  public int getClosingPercent()
  {
    return m_closingPercent;
  }

  public void setClosingPercent(int percent)
  {
    m_closingPercent = Math.max(0, Math.min(100, percent));
  }

  private portfolio.ClosePositionSide m_side = portfolio.ClosePositionSide.SHORT_LONG;

  /** Which positions a close applies to, as last chosen in the close dialog. */
  public portfolio.ClosePositionSide getSide()
  {
    return m_side;
  }

  public void setSide(portfolio.ClosePositionSide side)
  {
    m_side = side == null ? portfolio.ClosePositionSide.SHORT_LONG : side;
  }

  /** Which positions are closed, by kind of security. */
  public SecTypeCategory getSecTypeCategory()
  {
    return m_secTypeCategory;
  }

  public void setSecTypeCategory(SecTypeCategory category)
  {
    m_secTypeCategory = category;
  }

  private Map<Object, Object> m_ownershipValues = new HashMap<>();

  /** The ticket ownership times last entered, by attribute type. */
  public Map<Object, Object> getOwnershipValues()
  {
    return m_ownershipValues;
  }

  @SuppressWarnings("unchecked")
  public void setOwnershipValues(Map<?, ?> values)
  {
    m_ownershipValues = values == null ? new HashMap<>() : new HashMap<>((Map<Object, Object>) values);
  }

  public Map<Object, Object> getAttributes()
  {
    return m_attributes;
  }

  @SuppressWarnings("unchecked")
  public void setAttributes(Map<?, ?> attributes)
  {
    m_attributes = attributes == null ? new HashMap<>() : new HashMap<>((Map<Object, Object>) attributes);
  }

  public CompletedOrderBlinkType getCompletedOrderBlinkType()
  {
    return m_completedOrderBlinkType;
  }

  public void setCompletedOrderBlinkType(CompletedOrderBlinkType type)
  {
    m_completedOrderBlinkType = type != null ? type : CompletedOrderBlinkType.ALWAYS;
  }

  /** True when order warnings the user may suppress are not shown. */
  private boolean m_priceClickEnabled = true;

  /** Whether a click on a price in a trades table hands the price to the order entry. */
  public boolean isPriceClickEnabled()
  {
    return m_priceClickEnabled;
  }

  public void setPriceClickEnabled(boolean enabled)
  {
    m_priceClickEnabled = enabled;
  }

  public boolean isSuppressWarnings()
  {
    return m_suppressWarnings;
  }

  public void setSuppressWarnings(boolean suppress)
  {
    m_suppressWarnings = suppress;
  }

  private boolean m_tradingEnabled = true;

  /** True when orders may be placed from the click-trading windows. */
  public boolean isEnabled()
  {
    return m_tradingEnabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_tradingEnabled = enabled;
  }

  private boolean m_locked;

  /** True when the order settings are locked, so order dialogs keep their sizes as given. */
  public boolean isLocked()
  {
    return m_locked;
  }

  public void setLocked(boolean locked)
  {
    m_locked = locked;
  }

  private boolean m_dontShowHidden;

  /** True when order confirmation dialogs do not offer the "don't show again" box. */
  public boolean isDontShowHidden()
  {
    return m_dontShowHidden;
  }

  public void setDontShowHidden(boolean hidden)
  {
    m_dontShowHidden = hidden;
  }

  /** True when the user ticked "Always do this" for the fix a warning offers. */
  private boolean m_alwaysDoThis;

  public boolean isAlwaysDoThis()
  {
    return m_alwaysDoThis;
  }

  public void setAlwaysDoThis(boolean always)
  {
    m_alwaysDoThis = always;
  }

  private boolean m_suppressScroll;

  /** True when order confirmations do not scroll to a section the user unfolds. */
  public boolean suppressScroll()
  {
    return m_suppressScroll;
  }

  public void setSuppressScroll(boolean suppress)
  {
    m_suppressScroll = suppress;
  }

  /** True when order confirmations show the performance details. */
  public boolean isShowPerformanceDetails()
  {
    return m_showPerformanceDetails;
  }

  public void setShowPerformanceDetails(boolean show)
  {
    m_showPerformanceDetails = show;
  }

  /** True when the check button of an order is labelled as a performance check. */
  private boolean m_alternateCheckLabel;

  public boolean useAlternateCheckLabel()
  {
    return m_alternateCheckLabel;
  }

  public void setAlternateCheckLabel(boolean alternate)
  {
    m_alternateCheckLabel = alternate;
  }

  /** True when destinations are chosen from a tree of routes rather than a plain list. */
  private boolean m_destinationTree;

  public boolean useDestinationTree()
  {
    return m_destinationTree;
  }

  public void setDestinationTree(boolean tree)
  {
    m_destinationTree = tree;
  }

  /** True when a tip explains how to reverse the side of an order. */
  public boolean showSideReversalTip()
  {
    return m_sideReversalTipShown;
  }

  public void setSideReversalTipShown(boolean shown)
  {
    m_sideReversalTipShown = shown;
  }

  public int getRemovalDelay()
  {
    return m_removalDelay;
  }

  public void setRemovalDelay(int seconds)
  {
    m_removalDelay = Math.max(0, seconds);
  }

  /** Which order fields the order rows show. */
  private final OdVisibility m_fieldVisibility = new OdVisibility();

  /** Whether the order rows show the order id. */
  public OdVisibility.Field id()
  {
    return m_fieldVisibility.field("id");
  }

  /** The order presets of the session's settings, as getDefaults. */
  public OrderDefaultSet defaults()
  {
    return getOrderDefaults();
  }

  /** The order presets of the session's settings. */
  public OrderDefaultSet getDefaults()
  {
    return getOrderDefaults();
  }

  /** The order presets of the session's settings. */
  public OrderDefaultSet getOrderDefaults()
  {
    return jclient.ClientContext.getInstance().getSettings().orderDefaults();
  }

  private final MenuSettings m_menuSettings = new MenuSettings();

  /** How the order menus of the tickets are set up. */
  public MenuSettings getMenuSettings()
  {
    return m_menuSettings;
  }

  /** The order menus of the tickets: the command their default item runs. */
  public static class MenuSettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private String m_defaultCommand;

    /** The command key of the menu item picked by default; null when none was chosen. */
    public String getDefaultCommand()
    {
      return m_defaultCommand;
    }

    public void setDefaultCommand(String command)
    {
      m_defaultCommand = command;
    }
  }
}

package belvalio;

import java.io.Serializable;

import jclient.PriceType;

import syvivio.OrderType;

import trader.order.Unit;

import jutils.StringUtils;

/**
 * The prices and limits a preset gives the order it makes: limit, stop and trigger prices as
 * offsets, the size and price limits and the adjustments of a second order type. The defaults
 * are offsets of 0 from the parent order's price, each with the FIX tag of its preset field.
 */
public class OdPrimaryOrder implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final PriceTypeQuantityUnit LIMIT_DEFAULT = parentOffset(4058);
  public static final PriceTypeQuantityUnit STOP_DEFAULT = parentOffset(4059);
  public static final PriceTypeQuantityUnit STOP_LIMIT_DEFAULT = parentOffset(4060);
  public static final PriceTypeQuantityUnit REL_LIMIT_DEFAULT = parentOffset(4061);
  public static final PriceTypeQuantityUnit TOUCHED_TRIGGER_DEFAULT = parentOffset(4062);
  public static final PriceTypeQuantityUnit ADJ_TRIGGER_DEFAULT = parentOffset(4063);
  public static final PriceTypeQuantityUnit ADJ_STOP_DEFAULT = parentOffset(4064);
  public static final PriceTypeQuantityUnit ADJ_STOP_LIMIT_DEFAULT = parentOffset(4065);

  private boolean m_primary = true;
  private PriceTypeQuantityUnit m_limitPrice = LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_stopPrice = STOP_DEFAULT;
  private PriceTypeQuantityUnit m_stopTrigger = STOP_DEFAULT;
  private PriceTypeQuantityUnit m_stopLimit = STOP_LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_stopLimitTrigger = REL_LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_trail = TOUCHED_TRIGGER_DEFAULT;
  private PriceTypeQuantityUnit m_day = ADJ_TRIGGER_DEFAULT;
  private PriceTypeQuantityUnit m_gtd = ADJ_STOP_DEFAULT;
  private PriceTypeQuantityUnit m_atClose = ADJ_STOP_LIMIT_DEFAULT;
  private Integer m_minSize;
  private Integer m_maxSize;
  private double m_lowerPrice = Double.MAX_VALUE;
  private double m_upperPrice = Double.MAX_VALUE;
  private boolean m_extraOption;
  private OrderType m_secondOrderType = OrderType.NONE;
  private double m_bidAdjust = Double.MAX_VALUE;
  private boolean m_attachedOrderDisabled;
  private AlgorithmSleeveSettings m_sleeveSettings;

  public OdPrimaryOrder()
  {
  }

  /** A copy of the other settings. */
  public OdPrimaryOrder(OdPrimaryOrder source)
  {
    m_primary = source.m_primary;
    m_limitPrice = source.m_limitPrice;
    m_stopPrice = source.m_stopPrice;
    m_stopTrigger = source.m_stopTrigger;
    m_stopLimit = source.m_stopLimit;
    m_stopLimitTrigger = source.m_stopLimitTrigger;
    m_trail = source.m_trail;
    m_day = source.m_day;
    m_gtd = source.m_gtd;
    m_atClose = source.m_atClose;
    m_minSize = source.m_minSize;
    m_maxSize = source.m_maxSize;
    m_lowerPrice = source.m_lowerPrice;
    m_upperPrice = source.m_upperPrice;
    m_extraOption = source.m_extraOption;
    m_secondOrderType = source.m_secondOrderType;
    m_bidAdjust = source.m_bidAdjust;
    m_attachedOrderDisabled = source.m_attachedOrderDisabled;
    m_sleeveSettings = source.m_sleeveSettings;
  }

  /** The sleeve settings the preset's orders are sent with; null where none are attached. */
  public AlgorithmSleeveSettings getSleeveSettings()
  {
    return m_sleeveSettings;
  }

  public void setSleeveSettings(AlgorithmSleeveSettings sleeveSettings)
  {
    m_sleeveSettings = sleeveSettings;
  }

  private static PriceTypeQuantityUnit parentOffset(int tagId)
  {
    return new PriceTypeQuantityUnit(tagId, PriceType.PARENT_ORDER_PRICE, 0.0, Unit.AMOUNT);
  }

  /** True when the preset's prices apply to the order itself rather than only to attached ones. */
  public boolean isPrimary() { return m_primary; }

  public void setPrimary(boolean primary) { m_primary = primary; }

  public PriceTypeQuantityUnit limitPrice() { return m_limitPrice; }

  public void setLimitPrice(PriceTypeQuantityUnit price) { m_limitPrice = price; }

  public PriceTypeQuantityUnit stopPrice() { return m_stopPrice; }

  public void setStopPrice(PriceTypeQuantityUnit price) { m_stopPrice = price; }

  public PriceTypeQuantityUnit stopTrigger() { return m_stopTrigger; }

  public void setStopTrigger(PriceTypeQuantityUnit price) { m_stopTrigger = price; }

  public PriceTypeQuantityUnit stopLimit() { return m_stopLimit; }

  public void setStopLimit(PriceTypeQuantityUnit price) { m_stopLimit = price; }

  public PriceTypeQuantityUnit stopLimitTrigger() { return m_stopLimitTrigger; }

  public void setStopLimitTrigger(PriceTypeQuantityUnit price) { m_stopLimitTrigger = price; }

  public PriceTypeQuantityUnit trail() { return m_trail; }

  public void setTrail(PriceTypeQuantityUnit trail) { m_trail = trail; }

  /** Price adjustment of a day order. */
  public PriceTypeQuantityUnit day() { return m_day; }

  public void setDay(PriceTypeQuantityUnit day) { m_day = day; }

  /** Price adjustment of a good-till-date order. */
  public PriceTypeQuantityUnit gtd() { return m_gtd; }

  public void setGtd(PriceTypeQuantityUnit gtd) { m_gtd = gtd; }

  /** Price adjustment of an at-the-close order. */
  public PriceTypeQuantityUnit atClose() { return m_atClose; }

  public void setAtClose(PriceTypeQuantityUnit atClose) { m_atClose = atClose; }

  /** Smallest order size; null when not limited. */
  public Integer minSize() { return m_minSize; }

  public void setMinSize(Integer size) { m_minSize = size; }

  /** Largest order size; null when not limited. */
  public Integer maxSize() { return m_maxSize; }

  public void setMaxSize(Integer size) { m_maxSize = size; }

  /** Lowest price allowed; Double.MAX_VALUE when not limited. */
  public double lowerPrice() { return m_lowerPrice; }

  public void setLowerPrice(double price) { m_lowerPrice = price; }

  /** Highest price allowed; Double.MAX_VALUE when not limited. */
  public double upperPrice() { return m_upperPrice; }

  public void setUpperPrice(double price) { m_upperPrice = price; }

  /** True when a size or price limit is set, so the preset panel shows its size section. */
  public boolean showsSizeSection()
  {
    return m_minSize != null || m_maxSize != null || StringUtils.isSet(m_lowerPrice)
        || StringUtils.isSet(m_upperPrice) || m_extraOption;
  }

  public boolean extraOption() { return m_extraOption; }

  public void setExtraOption(boolean extraOption) { m_extraOption = extraOption; }

  /** True when the extra option section of the preset is shown. */
  public boolean isShown() { return m_extraOption; }

  /** True when orders of the preset take no attached orders. */
  public boolean isAttachedOrderDisabled() { return m_attachedOrderDisabled; }

  public void setAttachedOrderDisabled(boolean disabled) { m_attachedOrderDisabled = disabled; }

  /** As isAttachedOrderDisabled: the parent order leaves out attached orders. */
  public boolean excludesAttached() { return m_attachedOrderDisabled; }

  /** Order type the order switches to, e.g. at the close; NONE for none. */
  public OrderType secondOrderType() { return m_secondOrderType; }

  private portfolio.ClosePositionOrderTypeDlg$ClosePositionOrderType m_type;

  /** The order type tickets made with this default take; null keeps the ticket's own. */
  public portfolio.ClosePositionOrderTypeDlg$ClosePositionOrderType getType() { return m_type; }

  public void setType(portfolio.ClosePositionOrderTypeDlg$ClosePositionOrderType type) { m_type = type; }

  /** The order type these settings name, as a preset setting. */
  public syvivio.OrderAttribute getAttribute() { return m_secondOrderType; }

  /** The price units of the order, in field order; entries may be null. */
  public java.util.List<PriceTypeQuantityUnit> getUnits()
  {
    return java.util.Arrays.asList(m_limitPrice, m_stopPrice, m_stopTrigger, m_stopLimit, m_stopLimitTrigger,
        m_trail, m_day, m_gtd, m_atClose);
  }

  /** The limit price as entered for the primary order; empty when these are not its settings. */
  public String getRawValue() { return m_primary && m_limitPrice != null ? m_limitPrice.toString() : ""; }

  public void setSecondOrderType(OrderType type) { m_secondOrderType = type == null ? OrderType.NONE : type; }

  /** Adjustment of the price against the bid; Double.MAX_VALUE when not set. */
  public double bidAdjust() { return m_bidAdjust; }

  public void setBidAdjust(double adjust) { m_bidAdjust = adjust; }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof OdPrimaryOrder)) return false;
    OdPrimaryOrder other = (OdPrimaryOrder) o;
    return m_primary == other.m_primary && m_extraOption == other.m_extraOption
        && Double.compare(m_lowerPrice, other.m_lowerPrice) == 0
        && Double.compare(m_upperPrice, other.m_upperPrice) == 0
        && Double.compare(m_bidAdjust, other.m_bidAdjust) == 0
        && m_secondOrderType == other.m_secondOrderType
        && java.util.Objects.equals(m_limitPrice, other.m_limitPrice)
        && java.util.Objects.equals(m_stopPrice, other.m_stopPrice)
        && java.util.Objects.equals(m_stopTrigger, other.m_stopTrigger)
        && java.util.Objects.equals(m_stopLimit, other.m_stopLimit)
        && java.util.Objects.equals(m_stopLimitTrigger, other.m_stopLimitTrigger)
        && java.util.Objects.equals(m_trail, other.m_trail)
        && java.util.Objects.equals(m_day, other.m_day)
        && java.util.Objects.equals(m_gtd, other.m_gtd)
        && java.util.Objects.equals(m_atClose, other.m_atClose)
        && java.util.Objects.equals(m_minSize, other.m_minSize)
        && java.util.Objects.equals(m_maxSize, other.m_maxSize)
        && m_attachedOrderDisabled == other.m_attachedOrderDisabled
        && java.util.Objects.equals(m_sleeveSettings, other.m_sleeveSettings);
  }

  @Override
  public int hashCode()
  {
    return java.util.Objects.hash(m_primary, m_limitPrice, m_stopPrice, m_minSize, m_maxSize, m_secondOrderType);
  }

  /** Whether the order's price is entered by hand: the limit price is not based on a market price. */
  public boolean isManual()
  {
    PriceType type = m_limitPrice == null ? null : m_limitPrice.getPriceType();
    return type == null || type == PriceType.NONE || type == PriceType.ABSOLUTE;
  }

  /** What the order's price is computed from: the limit price field. */
  public PriceTypeQuantityUnit getPriceSource()
  {
    return m_limitPrice;
  }
}

package belvalio;

import java.io.Serializable;
import java.util.Objects;

import jclient.PriceType;

import syvivio.OrderType;

import pelbetec.AutoStop;

import trader.order.TrailingAmount;
import trader.order.Unit;

/**
 * The order a preset attaches to each order it makes, as stored with the preset: its type, the
 * automatic stop, its prices relative to the parent order, pegging and the scale components.
 * Prices not set hold an offset of 0 from the parent order's price; numbers not set hold
 * Double.MAX_VALUE.
 */
public class OdAttachedOrder implements Serializable
{
  private static final long serialVersionUID = 1L;

  private AutoStop m_autoStop = AutoStop.NONE;
  private OrderType m_orderType = OrderType.NONE;
  private PriceTypeQuantityUnit m_limitPrice = AttachedOrderData2.LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_stopPrice = AttachedOrderData2.STOP_DEFAULT;
  private PriceTypeQuantityUnit m_stopLimitPrice = AttachedOrderData2.STOP_LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_trailingAmount = amount(-1);
  private PriceTypeQuantityUnit m_trailingStopPrice = amount(-1);
  private PriceTypeQuantityUnit m_trailingPercent = amount(-1);
  private PriceTypeQuantityUnit m_pegOffset = amount(-1);
  private PriceTypeQuantityUnit m_adjustedTriggerPrice = AttachedOrderData2.ADJ_TRIGGER_DEFAULT;
  private PriceTypeQuantityUnit m_adjustedStopPrice = AttachedOrderData2.ADJ_STOP_DEFAULT;
  private PriceTypeQuantityUnit m_adjustedStopLimitPrice = AttachedOrderData2.ADJ_STOP_LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_adjustedTrailingAmount = amount(-1);
  /** Code of the pegging strategy; 0 for an order that is not pegged. */
  private int m_pegType;
  private String m_timeInForce;
  private double m_percentOffset = Double.MAX_VALUE;
  private String m_ocaGroup;
  private String m_refExchange;
  private double m_refValue = Double.MAX_VALUE;
  private boolean m_conditional;
  private int m_initialComponent;
  private int m_subsequentComponent;
  private double m_priceIncrement = Double.MAX_VALUE;
  private int m_pairFirst;
  private int m_pairSecond;

  public OdAttachedOrder()
  {
  }

  /** A copy of the other settings. */
  public OdAttachedOrder(OdAttachedOrder source)
  {
    m_autoStop = source.m_autoStop;
    m_orderType = source.m_orderType;
    m_limitPrice = source.m_limitPrice;
    m_stopPrice = source.m_stopPrice;
    m_stopLimitPrice = source.m_stopLimitPrice;
    m_trailingAmount = source.m_trailingAmount;
    m_trailingStopPrice = source.m_trailingStopPrice;
    m_trailingPercent = source.m_trailingPercent;
    m_pegOffset = source.m_pegOffset;
    m_adjustedTriggerPrice = source.m_adjustedTriggerPrice;
    m_adjustedStopPrice = source.m_adjustedStopPrice;
    m_adjustedStopLimitPrice = source.m_adjustedStopLimitPrice;
    m_adjustedTrailingAmount = source.m_adjustedTrailingAmount;
    m_pegType = source.m_pegType;
    m_timeInForce = source.m_timeInForce;
    m_percentOffset = source.m_percentOffset;
    m_ocaGroup = source.m_ocaGroup;
    m_refExchange = source.m_refExchange;
    m_refValue = source.m_refValue;
    m_conditional = source.m_conditional;
    m_initialComponent = source.m_initialComponent;
    m_subsequentComponent = source.m_subsequentComponent;
    m_priceIncrement = source.m_priceIncrement;
    m_pairFirst = source.m_pairFirst;
    m_pairSecond = source.m_pairSecond;
  }

  /** An amount of 0 not based on any price, with the field's FIX tag. */
  private static PriceTypeQuantityUnit amount(int tagId)
  {
    return new PriceTypeQuantityUnit(tagId, PriceType.NONE, 0.0, Unit.AMOUNT);
  }

  public AutoStop getAutoStop() { return m_autoStop; }

  /** The units of the profit side, which are offsets from the parent price; entries may be null. */
  public java.util.List<PriceTypeQuantityUnit> getOffsetUnits()
  {
    return java.util.Arrays.asList(m_limitPrice, m_pegOffset);
  }

  /** The units of the stop side, adjustments included; entries may be null. */
  public java.util.List<PriceTypeQuantityUnit> getStopUnits()
  {
    return java.util.Arrays.asList(m_stopPrice, m_stopLimitPrice, m_trailingAmount, m_trailingStopPrice,
        m_trailingPercent, m_adjustedTriggerPrice, m_adjustedStopPrice, m_adjustedStopLimitPrice, m_adjustedTrailingAmount);
  }

  /** The profit offset as text; "-1" while none is set. */
  public String getOffsetText()
  {
    if (m_limitPrice == null || m_limitPrice.getQuantity() == -1) return "-1";
    double q = m_limitPrice.getQuantity();
    return q == Math.rint(q) ? Long.toString((long) q) : Double.toString(q);
  }

  public void setAutoStop(AutoStop autoStop) { m_autoStop = autoStop == null ? AutoStop.NONE : autoStop; }

  public OrderType getOrderType() { return m_orderType; }

  public OrderType orderType() { return m_orderType; }

  public void setOrderType(OrderType orderType) { m_orderType = orderType == null ? OrderType.NONE : orderType; }

  /** True when the preset attaches an order: one of a type, or an automatic stop. */
  public boolean hasAttachedOrder()
  {
    return (m_orderType != OrderType.NONE && m_orderType != OrderType.NO_ORDER) || m_autoStop != AutoStop.NONE;
  }

  public PriceTypeQuantityUnit getLimitPrice() { return m_limitPrice; }

  public PriceTypeQuantityUnit limitPrice() { return m_limitPrice; }

  public void setLimitPrice(PriceTypeQuantityUnit price) { m_limitPrice = price; }

  public PriceTypeQuantityUnit getStopPrice() { return m_stopPrice; }

  public PriceTypeQuantityUnit stopPrice() { return m_stopPrice; }

  public void setStopPrice(PriceTypeQuantityUnit price) { m_stopPrice = price; }

  public PriceTypeQuantityUnit getStopLimitPrice() { return m_stopLimitPrice; }

  public void setStopLimitPrice(PriceTypeQuantityUnit price) { m_stopLimitPrice = price; }

  /** Trailing amount of an attached trailing stop. */
  public PriceTypeQuantityUnit getTrailingAmount() { return m_trailingAmount; }

  public PriceTypeQuantityUnit trailingAmount() { return m_trailingAmount; }

  public void setTrailingAmount(PriceTypeQuantityUnit amount) { m_trailingAmount = amount; }

  /** Sets the trailing amount from an amount and its unit. */
  public void setTrailingAmount(TrailingAmount amount)
  {
    m_trailingAmount = amount == null ? amount(-1)
        : new PriceTypeQuantityUnit(-1, PriceType.NONE, amount.getAmount(), amount.getUnit());
  }

  public PriceTypeQuantityUnit getTrailingStopPrice() { return m_trailingStopPrice; }

  public void setTrailingStopPrice(PriceTypeQuantityUnit price) { m_trailingStopPrice = price; }

  public PriceTypeQuantityUnit getTrailingPercent() { return m_trailingPercent; }

  public void setTrailingPercent(PriceTypeQuantityUnit percent) { m_trailingPercent = percent; }

  /** Offset of a pegged attached order from its reference price. */
  public PriceTypeQuantityUnit getPegOffset() { return m_pegOffset; }

  public void setPegOffset(PriceTypeQuantityUnit offset) { m_pegOffset = offset; }

  public PriceTypeQuantityUnit adjustedTriggerPrice() { return m_adjustedTriggerPrice; }

  public void setAdjustedTriggerPrice(PriceTypeQuantityUnit price) { m_adjustedTriggerPrice = price; }

  public PriceTypeQuantityUnit adjustedStopPrice() { return m_adjustedStopPrice; }

  public void setAdjustedStopPrice(PriceTypeQuantityUnit price) { m_adjustedStopPrice = price; }

  public PriceTypeQuantityUnit adjustedStopLimitPrice() { return m_adjustedStopLimitPrice; }

  public void setAdjustedStopLimitPrice(PriceTypeQuantityUnit price) { m_adjustedStopLimitPrice = price; }

  public PriceTypeQuantityUnit adjustedTrailingAmount() { return m_adjustedTrailingAmount; }

  public void setAdjustedTrailingAmount(PriceTypeQuantityUnit amount) { m_adjustedTrailingAmount = amount; }

  /** Code of the pegging strategy; 0 when the attached order is not pegged. */
  public int getPegType() { return m_pegType; }

  public void setPegType(int pegType) { m_pegType = pegType; }

  public boolean isPegged() { return m_pegType != 0; }

  public String getTimeInForce() { return m_timeInForce; }

  public void setTimeInForce(String timeInForce) { m_timeInForce = timeInForce; }

  /** Offset in percent of a relative attached order; Double.MAX_VALUE when not set. */
  public double getPercentOffset() { return m_percentOffset; }

  public void setPercentOffset(double offset) { m_percentOffset = offset; }

  /** OCA group the attached order joins; null for none. */
  public String getOcaGroup() { return m_ocaGroup; }

  public void setOcaGroup(String group) { m_ocaGroup = group; }

  /** Exchange of the reference price of a pegged order; null for none. */
  public String getRefExchange() { return m_refExchange; }

  public void setRefExchange(String exchange) { m_refExchange = exchange; }

  /** Reference price value; Double.MAX_VALUE when not set. */
  public double getRefValue() { return m_refValue; }

  public void setRefValue(double value) { m_refValue = value; }

  /** True when the attached order is sent only once its conditions are met. */
  public boolean isConditional() { return m_conditional; }

  public void setConditional(boolean conditional) { m_conditional = conditional; }

  /** Size of the first scale component. */
  public int getInitialComponent() { return m_initialComponent; }

  public void setInitialComponent(int size) { m_initialComponent = size; }

  /** Size of each later scale component. */
  public int scaleSubsequentComponentSize() { return m_subsequentComponent; }

  public void setSubsequentComponent(int size) { m_subsequentComponent = size; }

  public void setScaleSubsequentComponentSize(int size) { m_subsequentComponent = size; }

  /** Price step between scale components; Double.MAX_VALUE when not set. */
  public double scaleIncrement() { return m_priceIncrement; }

  public void setPriceIncrement(double increment) { m_priceIncrement = increment; }

  public void setScaleIncrement(double increment) { m_priceIncrement = increment; }

  /** First and second value of a paired setting, such as a ratio. */
  public int pairFirst() { return m_pairFirst; }

  public void setPairFirst(int value) { m_pairFirst = value; }

  public int pairSecond() { return m_pairSecond; }

  public void setPairSecond(int value) { m_pairSecond = value; }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof OdAttachedOrder)) return false;
    OdAttachedOrder other = (OdAttachedOrder) o;
    return m_autoStop == other.m_autoStop && m_orderType == other.m_orderType && m_pegType == other.m_pegType
        && m_conditional == other.m_conditional && m_initialComponent == other.m_initialComponent
        && m_subsequentComponent == other.m_subsequentComponent && m_pairFirst == other.m_pairFirst
        && m_pairSecond == other.m_pairSecond
        && Double.compare(m_percentOffset, other.m_percentOffset) == 0
        && Double.compare(m_refValue, other.m_refValue) == 0
        && Double.compare(m_priceIncrement, other.m_priceIncrement) == 0
        && Objects.equals(m_limitPrice, other.m_limitPrice) && Objects.equals(m_stopPrice, other.m_stopPrice)
        && Objects.equals(m_stopLimitPrice, other.m_stopLimitPrice)
        && Objects.equals(m_trailingAmount, other.m_trailingAmount)
        && Objects.equals(m_trailingStopPrice, other.m_trailingStopPrice)
        && Objects.equals(m_trailingPercent, other.m_trailingPercent)
        && Objects.equals(m_pegOffset, other.m_pegOffset)
        && Objects.equals(m_adjustedTriggerPrice, other.m_adjustedTriggerPrice)
        && Objects.equals(m_adjustedStopPrice, other.m_adjustedStopPrice)
        && Objects.equals(m_adjustedStopLimitPrice, other.m_adjustedStopLimitPrice)
        && Objects.equals(m_adjustedTrailingAmount, other.m_adjustedTrailingAmount)
        && Objects.equals(m_timeInForce, other.m_timeInForce) && Objects.equals(m_ocaGroup, other.m_ocaGroup)
        && Objects.equals(m_refExchange, other.m_refExchange);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_autoStop, m_orderType, m_limitPrice, m_stopPrice, m_trailingAmount, m_pegType);
  }
}

/*
 * Holds the attached-order settings of a preset as one mutable, serializable value that implements
 * IAttachedOrderSupport and hands itself out as its own attach parameters. Most getters and
 * setters store or return a field as it is, but the auto stop and order type setters turn null
 * into a fallback value. The stop and trailing amounts are kept as text plus unit and rebuilt into
 * an OrderPricing on each read. copyTo, the copy constructor and equals all walk the same full
 * field set, so a new field must be added to each of them.
 */
package belvalio;

import java.io.Serializable;
import java.util.Objects;

import jclient.PriceType;

import syvivio.OrderType;

import pelbetec.AutoStop;

import trader.order.OrderPricing;
import trader.order.Unit;

/**
 * The attached order settings of a preset. The defaults are offsets of 0 from the parent order's
 * price; each carries the FIX tag of its preset field.
 */
public class AttachedOrderData2 implements IAttachedOrderSupport, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Each default is built once and shared by every instance that has not been given its own price.
   * Each default uses the parent order price with a 0.0 offset in AMOUNT units, and they differ
   * only in the tag id passed in.
   */
  public static final PriceTypeQuantityUnit LIMIT_DEFAULT = parentOffset(4077);
  public static final PriceTypeQuantityUnit STOP_DEFAULT = parentOffset(4078);
  public static final PriceTypeQuantityUnit STOP_LIMIT_DEFAULT = parentOffset(4079);
  public static final PriceTypeQuantityUnit ADJ_TRIGGER_DEFAULT = parentOffset(4080);
  public static final PriceTypeQuantityUnit ADJ_STOP_DEFAULT = parentOffset(4081);
  public static final PriceTypeQuantityUnit ADJ_STOP_LIMIT_DEFAULT = parentOffset(4082);

  private boolean m_attached;
  private boolean m_enabled = true;
  /**
   * Starts as NONE rather than null, and setAutoStop keeps it non-null.
   */
  private AutoStop m_autoStop = AutoStop.NONE;
  private PriceTypeQuantityUnit m_entryPrice = LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_stopPrice = STOP_DEFAULT;
  // Amounts are kept as text and unit, so the settings serialize with the preset.
  private String m_stopAmount;
  /**
   * Unit.AMOUNT is the unit paired with a null amount, both here and after setStopAmount(null).
   */
  private Unit m_stopAmountUnit = Unit.AMOUNT;
  private String m_trailingAmount;
  private Unit m_trailingAmountUnit = Unit.AMOUNT;
  private PriceTypeQuantityUnit m_adjustedStopPrice = ADJ_STOP_DEFAULT;
  private PriceTypeQuantityUnit m_adjustedStopLimitPrice = ADJ_STOP_LIMIT_DEFAULT;
  private PriceTypeQuantityUnit m_adjustedTrail = ADJ_TRIGGER_DEFAULT;
  private PriceTypeQuantityUnit m_limitPrice = LIMIT_DEFAULT;
  /**
   * This field and m_priceTypeQuantityUnit each get their own fresh default object built with tag
   * id -1, instead of one of the shared constants.
   */
  private PriceTypeQuantityUnit m_relativeOffset = parentOffset(-1);
  private OrderType m_orderType = OrderType.NO_ORDER;
  private PriceTypeQuantityUnit m_priceTypeQuantityUnit = parentOffset(-1);
  /**
   * The doubles start at 0.0, and the Integer sizes start as null until a setter assigns them.
   */
  private double m_targetRelative;
  private Integer m_initialSize;
  private Integer m_subsequentSize;
  private Integer m_scaleInitialSize;
  private double m_scaleQuantity;

  public AttachedOrderData2()
  {
  }

  /** A copy of the other settings. */
  public AttachedOrderData2(AttachedOrderData2 source)
  {
    // The field initializers run before copyTo, and copyTo then overwrites every one of them. The
    // copy holds the same price object references as the source and does not clone them.
    source.copyTo(this);
  }

  /** Copies all settings into the other one. */
  public void copyTo(AttachedOrderData2 target)
  {
    target.m_attached = m_attached;
    target.m_enabled = m_enabled;
    target.m_autoStop = m_autoStop;
    target.m_entryPrice = m_entryPrice;
    target.m_stopPrice = m_stopPrice;
    target.m_stopAmount = m_stopAmount;
    target.m_stopAmountUnit = m_stopAmountUnit;
    target.m_trailingAmount = m_trailingAmount;
    target.m_trailingAmountUnit = m_trailingAmountUnit;
    target.m_adjustedStopPrice = m_adjustedStopPrice;
    target.m_adjustedStopLimitPrice = m_adjustedStopLimitPrice;
    target.m_adjustedTrail = m_adjustedTrail;
    target.m_limitPrice = m_limitPrice;
    target.m_relativeOffset = m_relativeOffset;
    target.m_orderType = m_orderType;
    target.m_priceTypeQuantityUnit = m_priceTypeQuantityUnit;
    target.m_targetRelative = m_targetRelative;
    target.m_initialSize = m_initialSize;
    target.m_subsequentSize = m_subsequentSize;
    target.m_scaleInitialSize = m_scaleInitialSize;
    target.m_scaleQuantity = m_scaleQuantity;
  }

  /** True when the other settings attach the same orders the same way. */
  public boolean isEqual(AttachedOrderData2 other)
  {
    // This gives the same result as equals, so a null argument yields false.
    return equals(other);
  }

  private static PriceTypeQuantityUnit parentOffset(int tagId)
  {
    // This builds a zero offset from the parent order price, for example parentOffset(4077) gives
    // (4077, PARENT_ORDER_PRICE, 0.0, AMOUNT).
    return new PriceTypeQuantityUnit(tagId, PriceType.PARENT_ORDER_PRICE, 0.0, Unit.AMOUNT);
  }

  /** True when the preset attaches orders at all. */
  public boolean isAttached() { return m_attached; }

  public void setAttached(boolean attached) { m_attached = attached; }

  /** False when the attached order is switched off (no order type chosen). */
  public boolean isEnabled() { return m_enabled; }

  public void setEnabled(boolean enabled) { m_enabled = enabled; }

  /** Kind of protective order attached: the auto stop. */
  public AutoStop getAttachType() { return m_autoStop; }
  /** The settings the attached order is built from: these. */
  public IAttachedOrderSupport getAttachParams() { return this; }

  @Override public AutoStop getAutoStop() { return m_autoStop; }

  /**
   * A null argument stores NONE, so getAutoStop does not return null after this call.
   */
  @Override public void setAutoStop(AutoStop autoStop) { m_autoStop = autoStop == null ? AutoStop.NONE : autoStop; }

  @Override public PriceTypeQuantityUnit getEntryPrice() { return m_entryPrice; }

  @Override public void setEntryPrice(PriceTypeQuantityUnit price) { m_entryPrice = price; }

  @Override public PriceTypeQuantityUnit getStopPrice() { return m_stopPrice; }

  @Override public void setStopPrice(PriceTypeQuantityUnit price) { m_stopPrice = price; }

  /**
   * This builds a new OrderPricing on every call, so after setStopAmount(null) it returns
   * OrderPricing(null, AMOUNT) rather than null.
   */
  @Override public OrderPricing getStopAmount() { return new OrderPricing(m_stopAmount, m_stopAmountUnit); }

  @Override
  public void setStopAmount(OrderPricing amount)
  {
    // Only the text and the unit are kept from the argument. A null argument clears the text and
    // resets the unit to AMOUNT.
    m_stopAmount = amount == null ? null : amount.amount();
    m_stopAmountUnit = amount == null ? Unit.AMOUNT : amount.unit();
  }

  @Override public OrderPricing getTrailingAmount() { return new OrderPricing(m_trailingAmount, m_trailingAmountUnit); }

  @Override
  public void setTrailingAmount(OrderPricing amount)
  {
    m_trailingAmount = amount == null ? null : amount.amount();
    m_trailingAmountUnit = amount == null ? Unit.AMOUNT : amount.unit();
  }

  @Override public PriceTypeQuantityUnit getAdjustedStopPrice() { return m_adjustedStopPrice; }

  @Override public void setAdjustedStopPrice(PriceTypeQuantityUnit price) { m_adjustedStopPrice = price; }

  @Override public PriceTypeQuantityUnit getAdjustedStopLimitPrice() { return m_adjustedStopLimitPrice; }

  @Override public void setAdjustedStopLimitPrice(PriceTypeQuantityUnit price) { m_adjustedStopLimitPrice = price; }

  @Override public PriceTypeQuantityUnit getAdjustedTrail() { return m_adjustedTrail; }

  @Override public void setAdjustedTrail(PriceTypeQuantityUnit price) { m_adjustedTrail = price; }

  @Override public PriceTypeQuantityUnit getLimitPrice() { return m_limitPrice; }

  @Override public void setLimitPrice(PriceTypeQuantityUnit price) { m_limitPrice = price; }

  @Override public PriceTypeQuantityUnit getRelativeOffset() { return m_relativeOffset; }

  @Override public void setRelativeOffset(PriceTypeQuantityUnit offset) { m_relativeOffset = offset; }

  @Override public OrderType getOrderType() { return m_orderType; }

  /**
   * A null argument stores NO_ORDER, the same value as a fresh instance.
   */
  @Override public void setOrderType(OrderType orderType) { m_orderType = orderType == null ? OrderType.NO_ORDER : orderType; }

  @Override public PriceTypeQuantityUnit getPriceTypeQuantityUnit() { return m_priceTypeQuantityUnit; }

  @Override public void setPriceTypeQuantityUnit(PriceTypeQuantityUnit price) { m_priceTypeQuantityUnit = price; }

  @Override public double getTargetRelative() { return m_targetRelative; }

  @Override public void setTargetRelative(double target) { m_targetRelative = target; }

  @Override public Integer getInitialSize() { return m_initialSize; }

  @Override public void setInitialSize(Integer size) { m_initialSize = size; }

  @Override public Integer getSubsequentSize() { return m_subsequentSize; }

  @Override public void setSubsequentSize(Integer size) { m_subsequentSize = size; }

  @Override public Integer getScaleInitialSize() { return m_scaleInitialSize; }

  @Override public void setScaleInitialSize(Integer size) { m_scaleInitialSize = size; }

  @Override public double getScaleQuantity() { return m_scaleQuantity; }

  @Override public void setScaleQuantity(double quantity) { m_scaleQuantity = quantity; }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof AttachedOrderData2)) return false;
    AttachedOrderData2 other = (AttachedOrderData2) o;
    // The doubles are compared with Double.compare, so two NaN values count as equal, but 0.0 and
    // -0.0 do not. The object fields are compared with Objects.equals, so two nulls match.
    return m_attached == other.m_attached && m_enabled == other.m_enabled
        && m_autoStop == other.m_autoStop && m_orderType == other.m_orderType
        && Double.compare(m_targetRelative, other.m_targetRelative) == 0
        && Double.compare(m_scaleQuantity, other.m_scaleQuantity) == 0
        && Objects.equals(m_entryPrice, other.m_entryPrice)
        && Objects.equals(m_stopPrice, other.m_stopPrice)
        && Objects.equals(m_stopAmount, other.m_stopAmount) && m_stopAmountUnit == other.m_stopAmountUnit
        && Objects.equals(m_trailingAmount, other.m_trailingAmount)
        && m_trailingAmountUnit == other.m_trailingAmountUnit
        && Objects.equals(m_adjustedStopPrice, other.m_adjustedStopPrice)
        && Objects.equals(m_adjustedStopLimitPrice, other.m_adjustedStopLimitPrice)
        && Objects.equals(m_adjustedTrail, other.m_adjustedTrail)
        && Objects.equals(m_limitPrice, other.m_limitPrice)
        && Objects.equals(m_relativeOffset, other.m_relativeOffset)
        && Objects.equals(m_priceTypeQuantityUnit, other.m_priceTypeQuantityUnit)
        && Objects.equals(m_initialSize, other.m_initialSize)
        && Objects.equals(m_subsequentSize, other.m_subsequentSize)
        && Objects.equals(m_scaleInitialSize, other.m_scaleInitialSize);
  }

  @Override
  public int hashCode()
  {
    // The hash covers only a subset of the fields that equals checks. Equal objects therefore
    // still get equal hashes, but settings that differ only in fields outside the subset, such as
    // m_enabled, get the same hash.
    return Objects.hash(m_attached, m_autoStop, m_orderType, m_entryPrice, m_stopPrice, m_limitPrice,
        m_initialSize, m_subsequentSize, m_scaleQuantity);
  }
}

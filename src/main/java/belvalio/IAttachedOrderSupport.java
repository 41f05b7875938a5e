package belvalio;

import syvivio.OrderType;

import pelbetec.AutoStop;

import trader.order.OrderPricing;

/**
 * The attached orders a preset adds to each order it makes: the automatic stop or trailing stop,
 * the profit taker and the scale order settings, with their prices relative to the parent order.
 */
public interface IAttachedOrderSupport
{
  /** Which protective order is attached automatically. */
  AutoStop getAutoStop();

  void setAutoStop(AutoStop autoStop);

  /** Price of the attached entry (profit taker) order. */
  PriceTypeQuantityUnit getEntryPrice();

  void setEntryPrice(PriceTypeQuantityUnit price);

  /** Price of the attached stop order. */
  PriceTypeQuantityUnit getStopPrice();

  void setStopPrice(PriceTypeQuantityUnit price);

  /** Amount the stop sits away from the parent price, as the user entered it. */
  OrderPricing getStopAmount();

  void setStopAmount(OrderPricing amount);

  /** Trailing amount of an attached trailing stop, as the user entered it. */
  OrderPricing getTrailingAmount();

  void setTrailingAmount(OrderPricing amount);

  /** Stop price the attached stop is adjusted to once triggered. */
  PriceTypeQuantityUnit getAdjustedStopPrice();

  void setAdjustedStopPrice(PriceTypeQuantityUnit price);

  /** Limit price the attached stop limit is adjusted to once triggered. */
  PriceTypeQuantityUnit getAdjustedStopLimitPrice();

  void setAdjustedStopLimitPrice(PriceTypeQuantityUnit price);

  /** Trailing amount the attached stop is adjusted to once triggered. */
  PriceTypeQuantityUnit getAdjustedTrail();

  void setAdjustedTrail(PriceTypeQuantityUnit price);

  /** Limit price of the attached order. */
  PriceTypeQuantityUnit getLimitPrice();

  void setLimitPrice(PriceTypeQuantityUnit price);

  /** Offset of a relative attached order from the market. */
  PriceTypeQuantityUnit getRelativeOffset();

  void setRelativeOffset(PriceTypeQuantityUnit offset);

  /** Order type of the attached (scale) order; NO_ORDER when none is attached. */
  OrderType getOrderType();

  void setOrderType(OrderType orderType);

  /** Price of the scale order: what it is based on and the offset. */
  PriceTypeQuantityUnit getPriceTypeQuantityUnit();

  void setPriceTypeQuantityUnit(PriceTypeQuantityUnit price);

  /** Relative profit target of the scale order; 0 for none. */
  double getTargetRelative();

  void setTargetRelative(double target);

  /** Size of the first scale component; null when not set. */
  Integer getInitialSize();

  void setInitialSize(Integer size);

  /** Size of each later scale component; null when not set. */
  Integer getSubsequentSize();

  void setSubsequentSize(Integer size);

  /** Size of the first component as the scale attribute stores it; null when not set. */
  Integer getScaleInitialSize();

  void setScaleInitialSize(Integer size);

  /** Price increment between scale components. */
  double getScaleQuantity();

  void setScaleQuantity(double quantity);
}

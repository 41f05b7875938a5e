package tordenex;

import belvalio.NamedDefaultKey;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.quantity.QuantityMode;

import jutils.StringUtils;

/**
 * Row of one basket order in the basket table. Besides the order it holds the named order default
 * picked for it and the quantity the basket fixed for it, which overrides the order's own while
 * the order carries no quantity.
 */
public class BasketItem extends OrderRow
{
  final BasketLayout layout;

  private NamedDefaultKey defaultKey;

  private QuantityMode quantityMode;

  private double quantity = Double.MAX_VALUE;

  private boolean quantityOverride;

  BasketItem(BasketLayout layout, BasketOrder order)
  {
    super(order);
    this.layout = layout;
  }

  public BasketLayout getBasketLayout()
  {
    return layout;
  }

  public BasketOrder getBasketOrder()
  {
    return (BasketOrder) getOrder();
  }

  public String getSymbol()
  {
    Order order = getOrder();
    return order == null ? StringUtils.EMPTY : StringUtils.notNull(order.getSymbol());
  }

  public NamedDefaultKey getDefaultKey()
  {
    return defaultKey;
  }

  public void setDefaultKey(NamedDefaultKey defaultKey)
  {
    this.defaultKey = defaultKey;
  }

  public QuantityMode getQuantityMode()
  {
    return quantityMode;
  }

  public void setQuantityMode(QuantityMode quantityMode)
  {
    this.quantityMode = quantityMode;
  }

  /** The fixed quantity of the row; Double.MAX_VALUE when none was set. */
  public double getQuantity()
  {
    return quantity;
  }

  public void setQuantity(double quantity)
  {
    this.quantity = quantity;
  }

  /** Whether the row's fixed quantity is used instead of the order's. */
  public boolean isQuantityOverride()
  {
    return quantityOverride && quantity != Double.MAX_VALUE;
  }

  public void setQuantityOverride(boolean quantityOverride)
  {
    this.quantityOverride = quantityOverride;
  }
}

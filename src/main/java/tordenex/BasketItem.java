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

  /** The symbol typed into the row; null while the order's own symbol is shown. */
  private String typedSymbol;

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
    if (typedSymbol != null)
      return typedSymbol;
    Order order = getOrder();
    return order == null ? StringUtils.EMPTY : StringUtils.notNull(order.getSymbol());
  }

  /** Keeps the symbol typed into the row, shown until the row's order takes it; null clears it. */
  public void setSymbol(Object symbol)
  {
    typedSymbol = symbol == null ? null : symbol.toString().trim();
  }

  /** A row can be edited until its order was transmitted. */
  public boolean isEditable()
  {
    Order order = getOrder();
    return Order.isEmpty(order) || !order.isTransmitted();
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

package trader.order;

import mivalia.DontObfuscate;
import mivalia.Xmlable;

/** The settings of a mass price update: which orders it changes. Saved with the user's profile. */
public class UpdatePricesParameters implements Xmlable, DontObfuscate
{
  /** The orders a mass update applies to. */
  public enum WhichOrders
  {
    ALL_ORDERS,
    SELECTED_ORDERS_ONLY,
    INACTIVE_ORDERS_ONLY,
    ACTIVE_ORDERS_ONLY
  }

  private WhichOrders m_whichOrders = WhichOrders.SELECTED_ORDERS_ONLY;
  /** The amount the chosen prices of each order move by. */
  private double m_priceOffset;
  private boolean m_updateLimitPrice = true;
  private boolean m_updateAuxPrice;

  public UpdatePricesParameters()
  {
  }

  public WhichOrders getWhichOrders()
  {
    return m_whichOrders;
  }

  public void setWhichOrders(WhichOrders whichOrders)
  {
    m_whichOrders = whichOrders;
  }

  public double getPriceOffset()
  {
    return m_priceOffset;
  }

  public void setPriceOffset(double priceOffset)
  {
    m_priceOffset = priceOffset;
  }

  /** Whether the update moves the orders' limit prices. */
  public boolean isUpdateLimitPrice()
  {
    return m_updateLimitPrice;
  }

  public void setUpdateLimitPrice(boolean updateLimitPrice)
  {
    m_updateLimitPrice = updateLimitPrice;
  }

  /** Whether the update moves the orders' aux (stop) prices. */
  public boolean isUpdateAuxPrice()
  {
    return m_updateAuxPrice;
  }

  public void setUpdateAuxPrice(boolean updateAuxPrice)
  {
    m_updateAuxPrice = updateAuxPrice;
  }

  /** False when loaded settings lack the order scope. */
  public boolean isValid()
  {
    return m_whichOrders != null;
  }
}

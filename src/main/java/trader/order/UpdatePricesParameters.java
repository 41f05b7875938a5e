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

  /** False when loaded settings lack the order scope. */
  public boolean isValid()
  {
    return m_whichOrders != null;
  }
}

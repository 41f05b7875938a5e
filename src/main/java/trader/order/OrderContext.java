package trader.order;

import jclient.Contract2;

/** The contract and window an order is being configured for. */
public class OrderContext
{
  private final Contract2 contract;
  private final Object origin;

  public OrderContext(Contract2 contract, Object origin)
  {
    this.contract = contract;
    this.origin = origin;
  }

  public Contract2 getContract()
  {
    return contract;
  }

  /** The window or tool the order comes from. */
  public Object getOrigin()
  {
    return origin;
  }
}

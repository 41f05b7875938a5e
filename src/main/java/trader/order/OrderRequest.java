package trader.order;

import jclient.Contract2;

/** A request to place an order of a given size on a contract. */
public class OrderRequest
{
  private final Contract2 contract;
  private final double size;

  public OrderRequest(Contract2 contract, double size)
  {
    this.contract = contract;
    this.size = size;
  }

  public Contract2 getContract()
  {
    return contract;
  }

  public double getSize()
  {
    return size;
  }
}

package feature.fx.filter;

import feature.fx.FxCellManager;

import jclient.Order;

import trader.common.order.OrderCache;
import trader.order.OrderKind;

/**
 * The FX orders an FX trader window keeps: orders of the FX kind whose contract one of its cells
 * or quote rows shows.
 */
public class FxOrderFilter
  extends OrderCache
{
  private final FxCellManager cellManager;

  public FxOrderFilter(FxCellManager cellManager)
  {
    super(OrderKind.FX, null);
    this.cellManager = cellManager;
  }

  @Override
  public boolean accepts(Order order)
  {
    return super.accepts(order) && order.getContract() != null && this.cellManager.contains(order.getContract());
  }

  /** Drops the kept orders; the window is closing. */
  public void destroy()
  {
    clear();
  }
}

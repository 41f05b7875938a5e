package trader.action;

/**
 * The order source of a window that provides the orders it works on.
 */
public interface OrdersProvider extends OrderSource
{
}

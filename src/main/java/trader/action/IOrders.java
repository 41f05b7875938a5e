package trader.action;

/**
 * The order source of a window that holds orders of its own, e.g. a blotter or an activity list.
 */
public interface IOrders extends OrderSource
{
}

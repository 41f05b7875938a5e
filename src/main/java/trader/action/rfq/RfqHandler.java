package trader.action.rfq;

/** The request-for-quote handler of a trading window, for the orders entered in it. */
public interface RfqHandler extends IRFQHandler
{
}

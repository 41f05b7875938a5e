package trader.action.rfq;

/** The request-for-quote handler of a trading window with its own quotes. */
public interface RfqContext extends RfqHandler
{
}

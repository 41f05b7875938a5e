package trader.action.rfq;

/** What handles the request-for-quote orders entered in a window. */
public interface IRFQHandler
{
}

package trader.action.rfq;

/** A window that names the handler of its request-for-quote orders. */
public interface IRFQHandlerProvider
{
    IRFQHandler getIRFQHandler();
}

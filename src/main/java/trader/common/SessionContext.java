package trader.common;

/**
 * The market data subscription a book window holds in its session.
 */
public class SessionContext extends SubscriptionState
{
}

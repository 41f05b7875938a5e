package trader.common.quote;

/**
 * The quote of a ticket's contract, shown in the ticket's header.
 */
public interface TickerQuote
{
}

package trader.common.quote;

/**
 * Told when the contract of a quote changes, to bring what it shows up to date.
 */
public interface QuoteChangeListener
{
    void updateFromContract();
}

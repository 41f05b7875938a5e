package trader.quotedetails.snapshot;

import trader.configuration.data.ConfigurationType;
import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsFactory;

/**
 * Gives the snapshot popups one config of their own, kept apart from the main details window's.
 */
final class SnapshotQuoteDetailsFactory implements QuoteDetailsFactory {
    private final QuoteDetailsConfig config = new QuoteDetailsConfig(ConfigurationType.SNAPSHOT_QUOTE_DETAILS);

    @Override
    public QuoteDetailsConfig getConfig() {
        return config;
    }
}

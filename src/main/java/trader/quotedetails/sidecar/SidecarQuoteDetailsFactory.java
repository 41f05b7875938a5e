package trader.quotedetails.sidecar;

import trader.configuration.data.ConfigurationType;
import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsFactory;

/**
 * Gives the quote details shown in sidecars one config of their own, kept apart from the main
 * window's so a sidecar's layout changes leave the main window alone.
 */
final class SidecarQuoteDetailsFactory implements QuoteDetailsFactory {
    private final QuoteDetailsConfig config = new QuoteDetailsConfig(ConfigurationType.SIDECAR_QUOTE_DETAILS);

    @Override
    public QuoteDetailsConfig getConfig() {
        return config;
    }
}

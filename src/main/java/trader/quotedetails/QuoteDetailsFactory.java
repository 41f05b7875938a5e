package trader.quotedetails;

/**
 * Supplies the config a quote details window reads: the shared one by default, or the config of
 * a sidecar or snapshot view.
 */
public interface QuoteDetailsFactory {

    QuoteDetailsConfig getConfig();
}

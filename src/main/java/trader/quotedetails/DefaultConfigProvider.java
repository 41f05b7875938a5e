/*
 * Supplies the quote details config from the client context's window settings; QuoteDetailsOwner
 * uses it as its default factory.
 */
package trader.quotedetails;

import jclient.ClientContext;

final class DefaultConfigProvider implements QuoteDetailsFactory {
    @Override
    public QuoteDetailsConfig getConfig() {
        return ClientContext.instance().getSettings().getWindowSettings().getQuoteDetailsConfig();
    }
}

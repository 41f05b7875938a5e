/*
 * Quote details view whose configuration comes from a factory: getConfig asks the factory on every
 * call, and the owning tab is kept alongside.
 */
package trader.quotedetails;

import java.awt.Font;

import jclient.ClientContext;

class ConfigurableQuoteDetails extends JournalHeader {

    final QuoteDetailsFactory config;
    final QuoteDetailsTab owner;

    ConfigurableQuoteDetails(QuoteDetailsTab owner1, QuoteDetailsOwner model, Font font, ClientContext clientContext, QuoteDetailsFactory config1) {
        super(model, font, clientContext);
        config = config1;
        owner = owner1;
    }

    @Override
    public QuoteDetailsConfig getConfig() {
        return config.getConfig();
    }
}

/*
 * Base for builders of ticker pages. Subclasses supply createContent and call addTickerPage to
 * fill a main content with one ticker entry per quote element read from the element. A default
 * page setting can be installed first.
 */
package feature.tabs;

import jalrotor.AccountOrGroup;

import java.util.List;

import jclient.ArTickerEntry;
import jclient.TickerEntry;

import belvalio.AbstractContent;
import belvalio.CompletedOrderSettings;
import belvalio.MainContent;
import belvalio.ShowOrderType;
import belvalio.TickerPageSetting;

import mivalia.parser.DomNodeWrapper;

import trader.configuration.data.QuoteElement;

abstract class TickerPageBuilder extends TabBuilder {

    @Override
    public abstract TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context);

    /**
     * Convenience overload that also uses the data string as the page name.
     */
    protected void addTickerPage(MainContent aContent, String data, DomNodeWrapper element, boolean withSetting) {
        addTickerPage(aContent, data, data, element, withSetting);
    }

    protected void addTickerPage(MainContent aContent, final String data, String name,
                                 DomNodeWrapper element, boolean withSetting) {
        // The page setting uses fixed defaults: an empty account, all orders shown and new
        // completed-order settings. Only the data and name come from the caller.
        if (withSetting) {
            AccountOrGroup account = new AccountOrGroup("", false, false);
            CompletedOrderSettings completeOrderSettings = new CompletedOrderSettings();
            int windowId = 777;

            TickerPageSetting tickerPageSetting = new TickerPageSetting(data, null, null,
                    false, 0, name, false, false,
                    ShowOrderType.SHOW_ALL_ORDERS, account, windowId, null,
                    null, completeOrderSettings, false, false, false, null);
            aContent.setPageSetting(tickerPageSetting);
        }

        List<QuoteElement> quoteElements = readQuoteElements(element);

        // Every entry shares the same data string, while contract and name come from each quote
        // element. The entries are handed to the content as one collection.
        ArTickerEntry tickets = new ArTickerEntry();
        for (QuoteElement quoteElement : quoteElements) {
            TickerEntry ticker = new TickerEntry();
            ticker.setData(data);
            ticker.setContract(quoteElement.getContract());
            ticker.setName(quoteElement.getName());
            tickets.add(ticker);
        }
        aContent.setEntries(tickets);
    }
}

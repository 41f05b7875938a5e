/*
 * Builds an embedded, docked order dialog tab whose quote element comes from the node's first
 * Contract child.
 */
package feature.tabs;

import belvalio.AbstractContent;

import mivalia.parser.DomNodeWrapper;

import trader.configuration.data.QuoteElement;
import trader.order.entry.OrderDialogContent;
import trader.order.entry.OrderDialogType;

class OrderDialogTabBuilder extends TabBuilder {
    final /* synthetic */ TabUtils owner;
    
    OrderDialogTabBuilder(TabUtils owner) {
        super(null);
        this.owner = owner;
    }
    
    @Override
    public TabContent<AbstractContent> build(final DomNodeWrapper node, final TabContext context) {
        final OrderDialogContent dialogContent = new OrderDialogContent();
        dialogContent.setType(OrderDialogType.EMBEDDED);
        DomNodeWrapper contractNode = node.getFirstChild("Contract");
        final QuoteElement quoteElement;
        // Without a Contract child, the dialog gets a blank quote element built from empty
        // strings, zero and null instead of a null reference; when several exist, only the first
        // Contract child is parsed.
        if (contractNode == null) {
            quoteElement = new QuoteElement("", "", 0, null);
        }
        else {
            final DomNodeWrapper contractElement = contractNode;
            quoteElement = TabUtils.parseQuoteElement(contractElement);
        }
        final QuoteElement selectedQuote = quoteElement;
        dialogContent.setQuoteElement(selectedQuote);
        dialogContent.setDocked(true);
        return TabUtils.toTabContent(dialogContent);
    }
}

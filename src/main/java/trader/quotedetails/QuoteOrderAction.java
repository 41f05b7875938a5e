/*
 * Tag action held by a journal header. Its perform opens quote details for the owner in the
 * owner's parent window, through the client's quote details opener, without using the event.
 */
package trader.quotedetails;

import java.awt.event.ActionEvent;

import trader.action.TagAction;

class QuoteOrderAction extends TagAction {

    final QuoteDetailsOwner context;
    final JournalHeader owner;

    QuoteOrderAction(JournalHeader header, trader.common.tag.Tag tag, QuoteDetailsOwner model) {
        super(tag);
        owner = header;
        context = model;
    }

    @Override
    public void perform(ActionEvent e) {
        getClientContext().getServices().getQuoteDetailsOpener().open(context.
                getParentWindow(), context);
    }
}

/*
 * Fit-window menu action: perform goes from its menu to the menu's owner, then to that owner's
 * tab, and fits the tab's container to its content.
 */
package trader.quotedetails;

import java.awt.event.ActionEvent;

import trader.action.TagAction;

class ShowQuoteDetailsAction2 extends TagAction {

    final QuoteDetailsMenu menu;

    ShowQuoteDetailsAction2(QuoteDetailsMenu menu1, trader.common.tag.Tag tag) {
        super(tag);
        menu = menu1;
    }

    @Override
    public void perform(ActionEvent event) {
        QuoteDetailsMenu.contextOf(menu).getTab().fitWindowToContent();
    }
}

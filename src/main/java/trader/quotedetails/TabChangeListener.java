/*
 * Refreshes the layout of the details view in the owner's tab on any change event;
 * QuoteDetailsOwner registers it on the quote details config and removes it in dispose.
 */
package trader.quotedetails;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final QuoteDetailsOwner owner;
    
    TabChangeListener(QuoteDetailsOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        owner.getContent().getDetailsView().refreshLayout();
    }
}

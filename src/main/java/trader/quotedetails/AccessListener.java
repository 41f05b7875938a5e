/*
 * Hides the quote details layout's header when an access-level change is confirmed for an
 * instrument-state record. QuoteDetailsLayout registers it with OverlineFactory for the contract
 * it tracks.
 */
package trader.quotedetails;

import feature.mdbuttons.AccessObserver;

import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;

class AccessListener implements AccessObserver<RecordEvent> {

    final QuoteDetailsLayout layout;

    AccessListener(QuoteDetailsLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void onAccessLevelChanged(final RecordEvent object, final IAccessLevelListener.Action action) {
        // Both checks must pass. Other record types, and actions other than CONFIRMED, leave the
        // header as it is.
        if (object instanceof InstrumentState && action == IAccessLevelListener.Action.CONFIRMED) {
            QuoteDetailsLayout.hideHeader(layout);
        }
    }
}

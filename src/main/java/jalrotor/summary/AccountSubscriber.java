package jalrotor.summary;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Follows the account service for the summary panel: on an account event the accepted selection
 * is dropped, so the next refresh requests the summary again.
 */
class AccountSubscriber extends AccountListener {
    final SummaryPanel panel;

    AccountSubscriber(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        panel.resetSelection();
        panel.requestRefresh();
    }
}

package trader.permticket.embed;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Follows the selected account of the ticket: when it changes, the ticket checks that the
 * clearing account of its order still fits.
 */
class AccountListenerImpl extends AccountListener {
    final PersistentOrderTicket ticket;

    AccountListenerImpl(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        if (e == null || e.getAccount() == null) return;
        PersistentOrderTicket.verifyClearingAccount(this.ticket, e.getAccount());
    }
}

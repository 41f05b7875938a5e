/*
 * Action listener that opens, through LinkOpener, the address given at construction each time the
 * action fires; AnyStopWarning passes its any-stop link.
 */
package trader.order.warning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import twslaunch.trader.common.LinkOpener;

class MessageLinkListener implements ActionListener {

    final String message;
    final AnyStopWarning owner;

    MessageLinkListener(AnyStopWarning owner, String msg) {
        this.owner = owner;
        message = msg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LinkOpener.open(message);
    }
}

/*
 * Runnable that holds one message and, when run, hands it to the callback that the given
 * AuditTrailNotifier holds at that moment, skipping delivery when that callback is null.
 */
package jconnection;

import twslaunch.jconnection.MarketplaceReimportCallback;

class MessageNotifier implements Runnable {
    final String message;
    final AuditTrailNotifier this$0;

    MessageNotifier(AuditTrailNotifier edttask, String s) {
        super();
        this$0 = edttask;
        message = s;
    }

    @Override
    public void run() {
        String args[] = ConnectionManager.getArgs();

        MarketplaceReimportCallback callback = AuditTrailNotifier.getCallback(this$0);
        if (args != null) {
            if (callback == null)
                return;
            callback = AuditTrailNotifier.getCallback(this$0);
        }
        callback.logMessage(message);
    }
}

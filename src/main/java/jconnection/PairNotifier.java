/*
 * Runnable that keeps a directory and a session name and, when run, passes them to setAuditFile on
 * the callback that the given AuditTrailNotifier holds at that time, doing nothing if none is set.
 */
package jconnection;

import twslaunch.jconnection.MarketplaceReimportCallback;

class PairNotifier implements Runnable {
    final String dir;
    final String sessName;
    final AuditTrailNotifier this$0;

    PairNotifier(AuditTrailNotifier edttask, String s, String s1) {
        this$0 = edttask;
        dir = s;
        sessName = s1;
    }

    @Override
    public void run() {
        String[] args = ConnectionManager.getArgs();

        MarketplaceReimportCallback callback = AuditTrailNotifier.getCallback(this$0);
        if (args != null) {
            if (callback == null)
                return;
            callback = AuditTrailNotifier.getCallback(this$0);
        }
        callback.setAuditFile(dir, sessName);
    }
}

package jconnection;

import javax.swing.SwingUtilities;

import twslaunch.jconnection.MarketplaceReimportCallback;

/**
 * Hands audit trail messages to the audit callback on the event dispatch thread.
 */
public class AuditTrailNotifier {

    private volatile MarketplaceReimportCallback callback;

    public AuditTrailNotifier(MarketplaceReimportCallback callback) {
        this.callback = callback;
    }

    /** The task's callback; null when none is set. */
    static MarketplaceReimportCallback getCallback(AuditTrailNotifier task) {
        return task == null ? null : task.callback;
    }

    public void setCallback(MarketplaceReimportCallback callback) {
        this.callback = callback;
    }

    /** Logs the message through the callback, later on the event dispatch thread. */
    public void logMessage(String message) {
        SwingUtilities.invokeLater(new MessageNotifier(this, message));
    }

    /** Starts the audit file of the session in the directory, later on the event dispatch thread. */
    public void setAuditFile(String directory, String sessionName) {
        SwingUtilities.invokeLater(new PairNotifier(this, directory, sessionName));
    }
}

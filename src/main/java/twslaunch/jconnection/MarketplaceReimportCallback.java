package twslaunch.jconnection;

/**
 * The audit trail of a session's messages: switched on or off, written to a file per session.
 */
public interface MarketplaceReimportCallback {

    void setAuditEnabled(boolean enabled);

    /** Starts writing to the file of the session in the directory. */
    void setAuditFile(String directory, String sessionName);

    void closeAuditFile();

    void logMessage(String text);
}

package jclient;

/** What a check of a file to download found. */
public enum ViewAuditTrailDialog$CheckFileStatusId {
    /** The file is there already. */
    EXISTS(false),
    /** The file was downloaded. */
    DOWNLOADED(false),
    /** There is no connection to the internet. */
    NO_INTERNET(true),
    /** The server could not be reached or broke off. */
    CONNECTION_ERROR(true),
    OTHER_ERROR(true);

    private final boolean error;

    ViewAuditTrailDialog$CheckFileStatusId(boolean error) {
        this.error = error;
    }

    public boolean isError() {
        return error;
    }
}

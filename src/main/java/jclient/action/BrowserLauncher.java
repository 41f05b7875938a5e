package jclient.action;

/** Opens web pages in the user's browser; the session's browser manager does this. */
public interface BrowserLauncher {

    /** Opens the address; false when it could not be opened. */
    boolean openUrl( String url);
}

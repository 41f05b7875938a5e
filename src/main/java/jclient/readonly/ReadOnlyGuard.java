package jclient.readonly;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import twslaunch.jutils.UiUtils;

/**
 * Runs actions that change something only while the session may write. In a read-only session
 * the action is dropped and the user is told which action was refused.
 */
public final class ReadOnlyGuard {

    private static final Logger LOG = LogManager.getLogger( ReadOnlyGuard.class);

    private ReadOnlyGuard() {
    }

    /** Runs the action unless the session is read-only; true when it ran. */
    public static boolean runIfAllowed( String description, Runnable action) {
        if ( ReadOnlyState.isActive()) {
            LOG.info( "Refused in read-only mode: {}", description);
            UiUtils.showMessage( description + " is not available in read-only mode.");
            return false;
        }
        action.run();
        return true;
    }

    public static boolean runIfAllowed( Tag tag, Runnable action) {
        return runIfAllowed( tag.getText(), action);
    }

    /** Runs the request only while the session may write. */
    public static boolean runIfWritable( Tag tag, Runnable request) {
        return runIfAllowed( tag, request);
    }
}

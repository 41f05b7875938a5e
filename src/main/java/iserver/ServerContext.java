package iserver;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The server side environment of the client: whether JavaFX views can be used, and the error log
 * of the health checks.
 */
public final class ServerContext {

    private static final Logger LOGGER = LogManager.getLogger( ServerContext.class);
    private static final ServerContext INSTANCE = new ServerContext();

    private final boolean fxEnabled;

    private ServerContext() {
        fxEnabled = !Boolean.getBoolean( "fx.disabled") && classPresent( "javafx.application.Platform");
    }

    private static boolean classPresent( String name) {
        try {
            Class.forName( name, false, ServerContext.class.getClassLoader());
            return true;
        } catch ( ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static ServerContext instance() {
        return INSTANCE;
    }

    /** JavaFX is on the class path and not switched off with the system property fx.disabled. */
    public boolean isFxEnabled() {
        return fxEnabled;
    }

    /** The JavaFX host application the health checks render into (the one LicenseCheck holds). */
    @SuppressWarnings( "unchecked")
    public java.util.concurrent.atomic.AtomicReference<feature.bot.ui.template.FxHostApplication> templateViewRef() {
        return (java.util.concurrent.atomic.AtomicReference<feature.bot.ui.template.FxHostApplication>) (java.util.concurrent.atomic.AtomicReference<?>) LicenseCheck.getInstance().getFxApplicationRef();
    }

    public void logError( CharSequence message) {
        LOGGER.error( message);
    }
}

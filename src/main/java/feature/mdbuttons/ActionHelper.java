package feature.mdbuttons;

import java.awt.ComponentOrientation;
import java.util.Locale;

import javax.swing.JButton;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

import jclient.ClientContext;

/**
 * Helpers shared by the market data buttons: the session, the button look, and tracing of the
 * access level changes.
 */
final class ActionHelper {
    private static final Logger LOG = LogManager.getLogger("feature.mdbuttons");

    /** Set by the "mdbuttons.inactive" system property: the buttons skip their session checks. */
    private static final boolean INACTIVE = Boolean.getBoolean("mdbuttons.inactive");

    private ActionHelper() {
    }

    /** True while the buttons run their full checks. */
    static boolean isActive() {
        return !INACTIVE;
    }

    static boolean isInactive() {
        return INACTIVE;
    }

    static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    /** Lays the button out again after its text or state changed. */
    static void refreshButton(JButton button) {
        if (button == null) {
            return;
        }
        OverlineFactory.updateButton(button);
    }

    /** Gives the button the orientation of the user's language when translation is on. */
    static void applyLocale(JButton button, boolean localized) {
        if (button == null) {
            return;
        }
        Locale locale = localized ? Locale.getDefault() : Locale.ENGLISH;
        button.setLocale(locale);
        button.applyComponentOrientation(ComponentOrientation.getOrientation(locale));
    }

    /** Turns trace logging of the market data buttons on or off. */
    static void setTracing(boolean on) {
        Configurator.setLevel(LOG.getName(), on ? Level.TRACE : Level.INFO);
    }
}

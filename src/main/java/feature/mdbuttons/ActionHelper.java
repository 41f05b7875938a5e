package feature.mdbuttons;

import java.awt.ComponentOrientation;
import java.util.Locale;

import javax.swing.JButton;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.KeepAliveAware;
import jclient.record.PopupMenuOverlay;
import jclient.record.RecordHandle;

import trader.common.data.DataCallback;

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

    /** The handle the buttons subscribe market data under; the data is not kept alive for it once it leaves. */
    private static final RecordHandle REQUESTER = () -> false;

    static RecordHandle getRequester() {
        return REQUESTER;
    }

    /**
     * The listener's say on keeping its market data alive: its own when it gives one, otherwise
     * the data is not kept alive.
     */
    static PopupMenuOverlay keepAliveOf(AccessLevelListener<?> listener) {
        if (listener instanceof PopupMenuOverlay) {
            return (PopupMenuOverlay) listener;
        }
        final boolean allowed = listener instanceof KeepAliveAware && ((KeepAliveAware) listener).keepAliveAllowed();
        return () -> allowed;
    }

    /**
     * Applies the handler to the contract's underlying as well, once the underlying has loaded. A
     * contract without an underlying of its own is left alone.
     */
    static void watchUnderlying(Contract2 contract, final AccessLevelListener<RecordEvent> listener,
            final BlotterComponent filter, final Checks handler) {
        if (Contract2.isUnresolved(contract) || contract.getUnderlyingConid() <= 0
                || contract.getUnderlyingConid() == contract.getConid()) {
            return;
        }
        contract.requestUnderlying(new DataCallback() {
            @Override
            public void onData(Contract2 underlying) {
                handler.handle(listener, filter, underlying);
            }

            @Override
            public void onError(String message) {
                LOG.debug("no underlying to watch: {}", message);
            }
        });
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

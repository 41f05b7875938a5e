package pelbetec;

import java.awt.Component;
import java.awt.event.ActionEvent;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.action.WindowAction;
import trader.common.tag.Tag;

/**
 * An action that opens the window registered under its window type in the session's action
 * registry, for what the source component shows. It is available while the session's features
 * include its feature name.
 */
public abstract class WindowTypeAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    private final String windowType;

    protected WindowTypeAction(Tag tag, String windowType, ApplicationMode mode) {
        super(tag, mode);
        this.windowType = windowType;
    }

    /** An action keyed by its window type, for windows with no tag of their own. */
    protected WindowTypeAction(String windowType, ApplicationMode mode) {
        super(windowType, mode);
        this.windowType = windowType;
    }

    /** The window type the action opens; also the feature name that makes it available. */
    public String getWindowType() {
        return windowType;
    }

    @Override
    public void execute(ClientContext context, Component source) throws ActionException {
        ClientContext session = context != null ? context : ClientContext.getInstance();
        if (session == null) {
            return;
        }
        WindowAction action = session.getActionRegistry().getWindowAction(windowType, null, source, getApplicationMode());
        action.actionPerformed(new ActionEvent(source != null ? source : this, ActionEvent.ACTION_PERFORMED, windowType));
    }

    /**
     * Opens the window registered under the type for the source, in the variant the settings key
     * names (null for the plain one); the invoker, when given, is the event's source. Nothing
     * opens without a session or a window registered for the type.
     */
    public static void open(String windowType, String settingsKey, Object source, Component invoker) {
        ClientContext session = ClientContext.getInstance();
        if (session == null) {
            return;
        }
        WindowAction action = session.getActionRegistry().getWindowAction(windowType, settingsKey, source, session.getApplicationMode());
        Object eventSource = invoker != null ? invoker : source != null ? source : windowType;
        action.actionPerformed(new ActionEvent(eventSource, ActionEvent.ACTION_PERFORMED, windowType));
    }

    /** Whether the session's features include the feature. */
    protected static boolean isFeatureEnabled(String feature) {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(feature);
    }
}

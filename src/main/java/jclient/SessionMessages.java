package jclient;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Shows the session's informational messages to the user, over the active window. */
public class SessionMessages {

    private final ClientContext context;
    private volatile String last;

    public SessionMessages( ClientContext context) {
        this.context = context;
    }

    /** Shows the message on the event thread; empty messages are dropped. */
    public void show( String message) {
        if ( message == null || message.isEmpty()) {
            return;
        }
        last = message;
        Runnable r = () -> {
            Component parent = context.dialogParent();
            JOptionPane.showMessageDialog( parent, message);
        };
        if ( SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater( r);
        }
    }

    /** The message shown last, or null. */
    public String getLast() {
        return last;
    }

    /**
     * The notice to show before quotes of the contract are read from a snapshot: the snapshot
     * notice while the user has it turned on; null for no contract or a notice turned off.
     */
    public feature.messages.Message2 messageFor( Contract2 contract) {
        feature.messages.Message2 notice = feature.messages.Messages.SNAPSHOT_POPUP;
        return Contract2.isEmpty( contract) || !notice.isEnabled() ? null : notice;
    }
}

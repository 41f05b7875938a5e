package jclient;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user that the server accepts the connection only over SSL and asks whether to
 * reconnect using SSL. The answer goes to the model.
 */
public final class SslPrompt {

    private SslPrompt() {
    }

    /** Shows the prompt over the parent; call on the event thread. */
    public static void show(Component parent, SslPromptTarget model, NeedSslDialog$ConnectionType type) {
        String what = model.getDescription() == null ? type.getLabel() : model.getDescription();
        String message = "The server requires SSL for the " + type.getLabel() + " connection (" + what + ").\n"
                + "Reconnect using SSL?";
        int answer = JOptionPane.showConfirmDialog(parent, message, "SSL required", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
            model.onUseSsl();
        } else {
            model.onDecline();
        }
    }
}

package feature.blotter;

import java.awt.Window;

import feature.messages.Message2;
import feature.messages.MessageDialog;

/**
 * The window of a blotter message. While the message is shown for queued questions it does not
 * block the blotter, so the user can go on working through the queue.
 */
class BlotterMessageDialog extends MessageDialog {

    final BlotterMessageWindow message;

    BlotterMessageDialog(BlotterMessageWindow message, Window parent, Message2 owner, String title, boolean modal) {
        super(parent, owner, owner.message(), modal && !BlotterMessageWindow.isQueued(message));
        this.message = message;
        if (title != null) {
            setTitle(title);
        }
    }
}

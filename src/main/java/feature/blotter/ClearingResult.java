package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The CLEAR action of a blotter message shown while questions are queued: drops the queued
 * questions and the actions that wait for their confirmation.
 */
class ClearingResult implements ActionListener {

    final BlotterMessageWindow message;

    ClearingResult(BlotterMessageWindow message) {
        this.message = message;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BlotterManager manager = BlotterManager.getCurrent();
        if (manager != null && BlotterMessageWindow.isQueued(message)) {
            manager.clearQueued();
        }
    }
}

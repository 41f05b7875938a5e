package jclient.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the clicks of the hotkey button to its handler.
 */
final class HotkeyClickForwarder implements ActionListener {
    final HotkeyButton button;

    HotkeyClickForwarder(HotkeyButton button) {
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        HotkeyButton.dispatchAction(button, e);
    }
}

package jclient.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A click on a window's button shows the window.
 */
final class WindowButtonClickListener implements ActionListener {
    final WindowTitleButton button;

    WindowButtonClickListener(WindowTitleButton button) {
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        button.onDefault();
    }
}

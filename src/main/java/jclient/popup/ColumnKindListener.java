package jclient.popup;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import belvalio.DisplaySettings;

import jclient.ClientContext;

/**
 * Switches the session's global display mode to the kind of a column kind item: the paired
 * columns show their values reversed when the inverted item is picked, in their normal order
 * otherwise. The open windows are then redrawn, since every global mode column follows the
 * setting.
 */
class ColumnKindListener implements ActionListener {

    final ColumnKindMenuItem item;

    ColumnKindListener(ColumnKindMenuItem item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DisplaySettings settings = ClientContext.getInstance().getSettings().getDisplaySettings();
        // The item shows as selected while its inverted flag equals the reversed setting.
        boolean reversed = ColumnKindMenuItem.isInverted(item);
        if (settings.isReversed() == reversed) {
            return;
        }
        settings.setReversed(reversed);
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                window.repaint();
            }
        }
    }
}

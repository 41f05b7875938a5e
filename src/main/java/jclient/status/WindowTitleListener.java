package jclient.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the title of a button's window: the button's tooltip shows the new title.
 */
final class WindowTitleListener implements PropertyChangeListener {
    final WindowTitleButton button;

    WindowTitleListener(WindowTitleButton button) {
        this.button = button;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        button.setToolTipText(WindowTitleButton.getWindowTitle(WindowTitleButton.windowOf(button)));
    }
}

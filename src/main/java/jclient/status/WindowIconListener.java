package jclient.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the icon of a button's window: the button shows the new icon.
 */
final class WindowIconListener implements PropertyChangeListener {
    final WindowTitleButton button;

    WindowIconListener(WindowTitleButton button) {
        this.button = button;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        WindowTitleButton.refreshIcon(button);
    }
}

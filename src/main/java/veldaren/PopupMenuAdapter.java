package veldaren;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup menu listener whose methods do nothing, so subclasses override only the events they
 * handle.
 */
public abstract class PopupMenuAdapter implements PopupMenuListener {

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // no reaction by default
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // no reaction by default
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // no reaction by default
    }
}

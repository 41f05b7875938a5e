package jclient.popup;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps a popup header in step with its menu: the font and text are renewed each time the menu
 * opens, and the spread or contract shown is dropped when it closes.
 */
class HeaderPopupListener implements PopupMenuListener {

    private final PopupHeaderPanel panel;

    HeaderPopupListener(PopupHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        panel.updateFont();
        panel.refresh();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        PopupHeaderPanel.clear(panel);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        PopupHeaderPanel.clear(panel);
    }
}

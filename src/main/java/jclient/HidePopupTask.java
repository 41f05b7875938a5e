package jclient;

import javax.swing.SwingUtilities;

/**
 * Hides the popup of a column header menu once the mouse has been away for its delay.
 */
class HidePopupTask implements Runnable {

    private final ColumnHeaderMenu menu;

    HidePopupTask( ColumnHeaderMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater( () -> ColumnHeaderMenu.accessHidePopup( menu));
    }
}

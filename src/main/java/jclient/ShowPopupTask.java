package jclient;

import javax.swing.SwingUtilities;

/**
 * Shows the popup of a column header menu once its delay has passed.
 */
class ShowPopupTask implements Runnable {

    private final ColumnHeaderMenu menu;

    ShowPopupTask( ColumnHeaderMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater( () -> ColumnHeaderMenu.accessShowPopup( menu));
    }
}

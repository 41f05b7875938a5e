/*
 * Refreshes the order table's window, through the installer's owner, whenever the XML algo panel
 * it watches is shown, resized or hidden. Moves are ignored. TitledPanelInstaller attaches it once
 * the panel is docked.
 */
package qmor.orders;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class PanelResizeListener implements ComponentListener {

    PanelResizeListener(TitledPanelInstaller titledpanelinstaller) {
        installer = titledpanelinstaller;
    }

    @Override
    public void componentShown(ComponentEvent componentevent) {
        OrderTable2.refreshWindowOf(installer.owner);
    }

    @Override
    public void componentResized(ComponentEvent componentevent) {
        OrderTable2.refreshWindowOf(installer.owner);
    }

    @Override
    public void componentMoved(ComponentEvent componentevent) {
        /* empty block */
    }

    @Override
    public void componentHidden(ComponentEvent componentevent) {
        OrderTable2.refreshWindowOf(installer.owner);
    }

    final TitledPanelInstaller installer;
}

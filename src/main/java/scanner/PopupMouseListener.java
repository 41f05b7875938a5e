package scanner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMouseListener extends MouseAdapter {
    final ScannerTab2 owner;

    PopupMouseListener(ScannerTab2 tab) {
        super();
        owner = tab;
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        mouseReleased(mouseevent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        int[] flags = ScannerListItem.getFlags();
        // Popup trigger is tested on press and on release; after the menu is shown the event is consumed, so
        // later listeners do not handle it again.
        if(mouseevent.isPopupTrigger()) {
            JPopupMenu tmp = ScannerTab2.getContextMenu(owner);
            if(flags == null && tmp == null)
                return;
            tmp.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
            mouseevent.consume();
        }
    }
}

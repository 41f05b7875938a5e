package scanner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** A popup click on a scanner tab's header opens the tab's menu and is used up there. */
class ScannerHeaderPopupTest {

    @Test
    void aPopupReleaseOnTheHeaderOpensTheMenuAndIsConsumed() throws Exception {
        SwingUtilities.invokeAndWait(() -> new ScannerWindows().open(null));
        ScannerTab2 tab = (ScannerTab2) ClientContext.getInstance().getTabManager().findTab(t -> t instanceof ScannerTab2);
        Component header = tab.getScannerPanel().getHeader().getComponent();
        // The tab attaches its listener last, once the header is built.
        MouseListener[] listeners = header.getMouseListeners();
        MouseListener attached = listeners[listeners.length - 1];

        // The menu opens over the clicked component, which must be on screen.
        JPanel shown = new JPanel();
        JFrame frame = new JFrame();
        MouseEvent[] release = new MouseEvent[1];
        SwingUtilities.invokeAndWait(() -> {
            frame.add(shown);
            frame.setSize(200, 100);
            frame.setVisible(true);
            release[0] = new MouseEvent(shown, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 10, 1, true, MouseEvent.BUTTON3);
            attached.mouseReleased(release[0]);
        });
        try {
            assertTrue(ScannerTab2.getContextMenu(tab).isVisible(), "the tab's menu should open");
            assertTrue(release[0].isConsumed(), "the click should not reach later listeners");
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                ScannerTab2.getContextMenu(tab).setVisible(false);
                frame.dispose();
            });
        }
    }
}

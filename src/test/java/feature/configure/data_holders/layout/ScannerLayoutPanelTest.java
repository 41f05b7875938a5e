package feature.configure.data_holders.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

/** The scanner layout list keeps its default layout: it cannot be deleted and its name cannot be reused. */
class ScannerLayoutPanelTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    private final AtomicInteger closed = new AtomicInteger();
    /** Closes the message boxes the panel shows, counting them. */
    private final Timer closer = new Timer(50, e -> {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                w.dispose();
                closed.incrementAndGet();
            }
        }
    });

    @AfterEach
    void uninstall() {
        closer.stop();
        ClientContext.install(null);
    }

    @Test
    void theDefaultLayoutIsKeptAndItsNameReserved() throws Exception {
        closer.start();
        Layout own = new Layout();
        own.setName("Movers");
        SwingUtilities.invokeAndWait(() -> {
            ScannerLayoutPanel panel = new ScannerLayoutPanel(null);
            panel.getLayoutModel().add(own);
            int defaultIndex = panel.getLayoutModel().indexOf(LayoutKeys.SCANNER.defaultLayout());
            assertTrue(defaultIndex >= 0);
            assertFalse(panel.canRemove(defaultIndex));
            assertTrue(panel.canRemove(panel.getLayoutModel().indexOf(own)));
            assertFalse(panel.canRemove(99));

            assertFalse(panel.isValidName(LayoutKeys.SCANNER.defaultLayout().getName()));
            assertFalse(panel.isValidName("Movers"));
            assertFalse(panel.isValidName(" "));
            assertTrue(panel.isValidName("Gappers"));
            panel.getLayoutModel().remove(panel.getLayoutModel().indexOf(own));
        });
        for (int i = 0; i < 100 && closed.get() < 3; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, closed.get(), "each refusal tells the user why");
    }
}

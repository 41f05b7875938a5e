package feature.description;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.PopupWindow;
import jfix.ColumnFilter;

/** Hiding the description popup: the main window closes unless it is pinned. */
class HideWindowTaskTest {

    private final JFrame owner = new JFrame();
    private final CancelAction2 popups = new CancelAction2(owner);
    private final Contract2 ibm = new Contract2(8317, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @AfterEach
    void dispose() throws Exception {
        popups.dispose();
        flush();
        owner.dispose();
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void hideClosesTheMainWindowUnlessPinned() throws Exception {
        PopupWindow main = CancelAction2.getMainWindow(popups);
        popups.show(ibm);
        flush();
        assertTrue(main.isVisible());
        popups.hide();
        flush();
        assertFalse(main.isVisible());

        popups.show(ibm);
        main.getState().setPinned(true);
        popups.hide();
        flush();
        assertTrue(main.isVisible(), "a pinned window stays");
    }
}

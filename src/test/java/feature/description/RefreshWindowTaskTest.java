package feature.description;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.PopupWindow;
import jfix.ColumnFilter;

/** Refreshing a contract's description: the contract window showing it is redrawn first, else an unpinned main window showing it. */
class RefreshWindowTaskTest {

    private final JFrame owner = new JFrame();
    private final CancelAction2 popups = new CancelAction2(owner);
    private final Contract2 ibm = new Contract2(8317, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(8318, "MSFT", ColumnFilter.STOCK, "SMART", "USD");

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

    private static JTextArea textOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextArea) {
                return (JTextArea) child;
            }
            if (child instanceof Container && textOf((Container) child) != null) {
                return textOf((Container) child);
            }
        }
        return null;
    }

    @Test
    void refreshRedrawsTheWindowShowingTheContract() throws Exception {
        popups.show(msft);
        popups.openContractWindow(ibm);
        flush();
        JTextArea mainText = textOf(CancelAction2.getMainWindow(popups).getContentPane());
        JTextArea contractText = textOf(CancelAction2.getContractWindow(popups).getContentPane());
        String msftText = mainText.getText();
        String ibmText = contractText.getText();
        mainText.setText("stale");
        contractText.setText("stale");

        popups.refresh(ibm.getConid());
        flush();
        assertEquals(ibmText, contractText.getText());
        assertEquals("stale", mainText.getText(), "only the window showing the contract is redrawn");

        CancelAction2.getMainWindow(popups).getState().setPinned(true);
        popups.refresh(msft.getConid());
        flush();
        assertEquals("stale", mainText.getText(), "a pinned main window is not redrawn");
        CancelAction2.getMainWindow(popups).getState().setPinned(false);
        popups.refresh(msft.getConid());
        flush();
        assertEquals(msftText, mainText.getText());
    }
}

package jfa.alias;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import advisor.Account2;
import advisor.KeyedItemList;

/** The account alias table of the advisor setup: aliases typed into it, kept unique and shown to every view of the list. */
class AccountAliasTableModelTest {
    private final AccountAlias smith = new AccountAlias("U1", "Smith");
    private final AccountAlias plain = new AccountAlias("U2", "U2");
    private final AtomicInteger refreshes = new AtomicInteger();
    private AccountAliasTableModel model;

    private void open() throws Exception {
        ListOfAccountAliases list = new ListOfAccountAliases();
        list.add(smith);
        list.add(plain);
        Account2 advisor = new Account2();
        advisor.setAliases(new KeyedItemList<>(list));
        SwingUtilities.invokeAndWait(() -> {
            model = new AccountAliasTableModel(new JPanel());
            model.setAliasList(advisor);
            model.addTableModelListener(e -> refreshes.incrementAndGet());
        });
    }

    @AfterEach
    void modernFormat() { AccountAlias.setLegacyFormat(false); }

    @Test
    void typedAliasIsStoredAndRefreshesTheTable() throws Exception {
        AccountAlias.setLegacyFormat(false);
        open();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, model.getRowCount());
            assertFalse(model.isCellEditable(0, 0));
            assertTrue(model.isCellEditable(0, 1));
            model.setValueAt("  Jones ", 1, 1);
            assertEquals("Jones", plain.getAlias());
            assertEquals(1, refreshes.get(), "the list's listeners refresh the table");
            assertEquals("Jones", model.getValueAt(1, 1));

            model.setValueAt("Jones", 1, 1);
            assertEquals(1, refreshes.get(), "an unchanged alias does nothing");
            model.setValueAt(" ", 0, 1);
            assertEquals("U1", smith.getAlias(), "a blank alias falls back to the account");
        });
    }

    @Test
    void aliasTakenByAnotherRowIsRefused() throws Exception {
        AccountAlias.setLegacyFormat(false);
        open();
        // the refusal is a modal message, so the edit is queued and the message closed from here
        SwingUtilities.invokeLater(() -> model.setValueAt("SMITH", 1, 1));
        assertTrue(closeErrorDialog(), "the user is told the alias is taken");
        SwingUtilities.invokeAndWait(() -> assertEquals("U2", plain.getAlias()));

        AccountAlias.setLegacyFormat(true);
        SwingUtilities.invokeAndWait(() -> {
            model.setValueAt("Brown", 1, 1);
            assertEquals("U2", plain.getAlias(), "the legacy format is read-only");
        });
    }

    private static boolean closeErrorDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            boolean[] closed = {false};
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        w.dispose();
                        closed[0] = true;
                    }
                }
            });
            if (closed[0]) return true;
            Thread.sleep(50);
        }
        return false;
    }
}

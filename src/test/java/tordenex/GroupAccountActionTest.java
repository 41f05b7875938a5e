/*
 * Parses basket files with the MustHaveAccount option and checks that the Account column sets both
 * the row's account spec and its target's account. It also checks that a file with neither Account
 * nor Group column is rejected with a message that names Account. The context is shared through a
 * field, and load turns its varargs into an EnumSet of options. After each test the helper waits
 * 300 ms, then disposes every JDialog on the Swing thread.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jutils.StringUtils;

/** The Account and Group columns of a basket file: the row's account, read when a basket file is loaded. */
class GroupAccountActionTest {

    @TempDir
    Path dir;

    private final ActionContext context = new ActionContext();

    /**
     * The options are collected from the varargs into a fresh EnumSet on each load.
     */
    private ArrayList<BasketHandler> load(String content, Basket$ParsingConfig... config) throws Exception {
        Path file = dir.resolve("basket.csv");
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
        context.setFileName(file.toString());
        EnumSet<Basket$ParsingConfig> options = EnumSet.noneOf(Basket$ParsingConfig.class);
        for (Basket$ParsingConfig c : config)
            options.add(c);
        return context.parse(null, options);
    }

    @AfterEach
    void closeErrorDialogs() throws Exception {
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog)
                    w.dispose();
        });
    }

    @Test
    void theAccountColumnSetsTheRowsAccountAndAllocation() throws Exception {
        // Both the account spec and the allocation target get U123. The padded cell " U77 " is
        // trimmed before use.
        ArrayList<BasketHandler> rows = load("Account,Symbol\nU123,IBM\n U77 ,MSFT\n", Basket$ParsingConfig.MustHaveAccount);
        assertEquals("U123", rows.get(0).getAccountSpec().toString());
        assertEquals("U123", rows.get(0).getTarget().getAccount());
        assertEquals("U77", rows.get(1).getTarget().getAccount(), "the cell is trimmed");
    }

    @Test
    void withoutAccountColumnARequiredAccountRejectsTheFile() throws Exception {
        // Rejection comes back as null, and the last message shown has to name the Account column.
        assertNull(load("Symbol\nIBM\n", Basket$ParsingConfig.MustHaveAccount));
        assertTrue(StringUtils.lastMessage().contains("Account"), StringUtils.lastMessage());
        // A Group column satisfies MustHaveAccount here, and the single row is parsed.
        assertEquals(1, load("Group,Symbol\nU9,IBM\n", Basket$ParsingConfig.MustHaveAccount).size(),
                "without allocations a Group cell is taken as an account");
    }
}

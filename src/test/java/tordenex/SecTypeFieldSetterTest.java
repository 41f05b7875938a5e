/*
 * Parses basket files with a SecType column, using a new ActionContext and an empty option set for
 * each load. It checks each row's ColumnFilter type, or that one unknown type makes the whole load
 * return null.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

import jfix.ColumnFilter;
import jutils.StringUtils;

/** The SecType column of a basket file, read when the basket panel loads the file. */
class SecTypeFieldSetterTest {

    @TempDir
    Path dir;

    private ArrayList<BasketHandler> load(String content) throws Exception {
        Path file = dir.resolve("basket.csv");
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
        ActionContext context = new ActionContext();
        context.setFileName(file.toString());
        return context.parse(null, EnumSet.noneOf(Basket$ParsingConfig.class));
    }

    @AfterEach
    void closeErrorDialogs() throws Exception {
        // A rejected file shows its error in a message box; close it so later tests start clean.
        Thread.sleep(300);
        // invokeAndWait runs the disposal on the Swing event thread and returns only after every
        // JDialog is gone.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void eachRowTakesTheSecurityTypeOfItsColumn() throws Exception {
        // ' fut ' maps to FUT once its spaces are trimmed, and lower-case 'stk' maps to STOCK.
        ArrayList<BasketHandler> rows = load("SecType\nOPT\n fut \nstk\n");
        assertEquals(3, rows.size());
        assertEquals(ColumnFilter.OPT, rows.get(0).getSecType());
        assertEquals(ColumnFilter.FUT, rows.get(1).getSecType(), "text is trimmed and case is ignored");
        assertEquals(ColumnFilter.STOCK, rows.get(2).getSecType());
    }

    @Test
    void anUnknownSecurityTypeRejectsTheWholeFileNamingTheColumn() throws Exception {
        // The first row, STK, is valid, so the second row alone causes the null. The message
        // begins with the column name and a colon.
        assertNull(load("SecType\nSTK\nSTOCKISH\n"), "one bad row rejects the file");
        assertTrue(StringUtils.lastMessage().startsWith("SecType:"), StringUtils.lastMessage());

        // The text UNKNOWN is refused too; only the null result is checked here.
        assertNull(load("SecType\nUNKNOWN\n"), "the literal UNKNOWN is not accepted either");
    }
}

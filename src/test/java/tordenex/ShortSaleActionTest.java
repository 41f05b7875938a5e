/*
 * Parses basket files with a ShortSale column through one ActionContext and checks the numeric
 * code stored in each row's short sale slot. A code outside the accepted ones, or text that is no
 * number, rejects the whole load. Message boxes are closed after each test.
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

/** The ShortSale column of a basket file, read when a basket file is loaded. */
class ShortSaleActionTest {

    @TempDir
    Path dir;

    private final ActionContext context = new ActionContext();

    private ArrayList<BasketHandler> load(String content, Basket$ParsingConfig... config) throws Exception {
        Path file = dir.resolve("basket.csv");
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
        context.setFileName(file.toString());
        EnumSet<Basket$ParsingConfig> options = EnumSet.noneOf(Basket$ParsingConfig.class);
        for (Basket$ParsingConfig c : config)
            options.add(c);
        // With no config the option set is empty, and parse returns null for a rejected file.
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
    void eachRowTakesItsShortSaleCode() throws Exception {
        ArrayList<BasketHandler> rows = load("Symbol,ShortSale\nIBM,1\nMSFT,2\n");
        // The cell's number is stored unchanged: 1 gives slot 1 and 2 gives slot 2.
        assertEquals(1, rows.get(0).getShortSaleSlot().getSlot());
        assertEquals(2, rows.get(1).getShortSaleSlot().getSlot());
    }

    @Test
    void aCodeOutsideTheKnownOnesRejectsTheFile() throws Exception {
        // The first row is valid, so the 7 in the next row alone makes parse return null. The
        // message names the column.
        assertNull(load("ShortSale\n1\n7\n"));
        assertTrue(StringUtils.lastMessage().contains("ShortSale"), StringUtils.lastMessage());
        assertNull(load("ShortSale\nyes\n"), "text that is no number is no code either");
    }
}

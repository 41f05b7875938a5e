/*
 * Loads basket files through a new ActionContext with an empty option set and checks the order
 * type read from each row's OrderType cell. A code the program does not know makes the parse
 * return null, and the last message names the column. After each test the helper waits 300 ms,
 * then disposes every JDialog on the Swing thread.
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

import jutils.StringUtils;
import syvivio.OrderType;

/** The OrderType column of a basket file: the type each row's order takes. */
class OrderTypeImportActionTest {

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
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog)
                    w.dispose();
        });
    }

    @Test
    void theCodeNamesTheRowsOrderType() throws Exception {
        // Lower-case mkt is read as the same type as MKT, so the code is matched regardless of
        // case.
        ArrayList<BasketHandler> rows = load("Symbol,OrderType\nIBM,LMT\nMSFT,mkt\n");
        assertEquals(OrderType.fromString("LMT"), rows.get(0).getOrderType());
        assertEquals(OrderType.fromString("MKT"), rows.get(1).getOrderType());
        // Besides matching the parsed code, the type read for LMT must report itself as supported.
        assertTrue(rows.get(0).getOrderType().isSupported());
    }

    @Test
    void aTypeTheProgramDoesNotKnowRejectsTheFile() throws Exception {
        // A single unknown code rejects the whole file, and the message has to name the OrderType
        // column.
        assertNull(load("Symbol,OrderType\nIBM,NOSUCHTYPE\n"));
        assertTrue(StringUtils.lastMessage().contains("OrderType"), StringUtils.lastMessage());
    }
}

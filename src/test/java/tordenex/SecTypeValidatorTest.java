/*
 * Parses basket files with a LmtPrice column, using a new ActionContext for each load, and checks
 * each row's limit price. A price that is zero, negative or no number rejects the whole load with
 * a message naming the column.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jutils.StringUtils;

/** The LmtPrice column of a basket file (read by SecTypeValidator): each row takes its price; a price that is not positive rejects the file. */
class SecTypeValidatorTest {

    @TempDir Path dir;

    private List<BasketHandler> load(String csv) throws Exception {
        Path file = dir.resolve("basket.csv");
        Files.writeString(file, csv);
        ActionContext context = new ActionContext();
        context.setFileName(file.toString());
        return context.parse(null, null);
    }

    @AfterEach
    void closeErrorDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
        });
    }

    @Test
    void basketRowsTakeTheLimitPriceOfTheirLine() throws Exception {
        List<BasketHandler> rows = load("Symbol,LmtPrice\nAAPL,187.25\nMSFT,0.05\n");
        assertEquals(2, rows.size());
        // Prices are compared as exact doubles: 187.25 and 0.05 come back just as written.
        assertEquals(187.25, rows.get(0).getLimitPrice());
        assertEquals(0.05, rows.get(1).getLimitPrice());
    }

    @Test
    void zeroNegativeOrUnreadableLimitPriceRejectsTheWholeFile() throws Exception {
        for (String price : new String[] {"0", "-2.5", "abc"}) {
            // The valid first row does not save the file: the bad price in the second row makes
            // parse return null. The price is the failure text, naming the case that failed.
            assertNull(load("Symbol,LmtPrice\nAAPL,10\nIBM," + price + "\n"), price);
            assertTrue(StringUtils.lastMessage().contains("LmtPrice"), StringUtils.lastMessage());
        }
    }
}

/*
 * Parses basket files with an IdType column, using a new ActionContext for each load, and checks
 * the security id kind set on each row's attributes. One bad cell makes the whole load return
 * null, with a message naming the column and quoting the value in single quotes. Dialogs still
 * showing are disposed after each test.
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

import jfix.SecIdSourceType;
import jutils.StringUtils;

/** The IdType column of a basket file: each row takes the kind of security id it names; a kind no one knows rejects the file. */
class SecIdTypeFieldSetterTest {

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
    void basketRowsTakeTheIdTypeByNameOrFixCode() throws Exception {
        // A name matches whatever its case ('cusip'), and 2 is the FIX protocol's SecurityIDSource
        // code for SEDOL. The empty cell in the GE row leaves the type unset, as isNull sees it.
        List<BasketHandler> rows = load("Symbol,IdType\nAAPL,ISIN\nMSFT,cusip\nIBM,2\nGE,\n");
        assertEquals(4, rows.size());
        assertEquals(SecIdSourceType.ISIN, rows.get(0).getAttributes().getSecIdType());
        assertEquals(SecIdSourceType.CUSIP, rows.get(1).getAttributes().getSecIdType());
        assertEquals(SecIdSourceType.SEDOL, rows.get(2).getAttributes().getSecIdType());
        assertTrue(SecIdSourceType.isNull(rows.get(3).getAttributes().getSecIdType()), "an empty cell sets nothing");
    }

    @Test
    void anUnknownIdTypeRejectsTheWholeFile() throws Exception {
        // Each value is rejected in turn: a name not accepted, a number not accepted, and the
        // literal text NULL. The value doubles as the failure text, so a report shows which case
        // failed.
        for (String type : new String[] {"WKN", "3", "NULL"}) {
            assertNull(load("Symbol,IdType\nAAPL,ISIN\nIBM," + type + "\n"), type);
            assertTrue(StringUtils.lastMessage().contains("IdType"), StringUtils.lastMessage());
            assertTrue(StringUtils.lastMessage().contains("'" + type + "'"), StringUtils.lastMessage());
        }
    }
}

/*
 * Writes basket files under a Symbol,LastTradingDayOrContractMonth header and checks that
 * six-digit months and eight-digit days load. A single bad value in any row makes the whole parse
 * return null, and the message names the column. The load helper parses with null options, then
 * closes any showing dialog.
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jutils.StringUtils;

/** A loaded basket file's contract month column holds a yyyyMM month or a yyyyMMdd day; anything else rejects the file. */
class LastTradingDayValidatorTest {

    @TempDir
    Path dir;

    /** Parses the rows under a Symbol,LastTradingDayOrContractMonth header, closing the message a rejected file shows. */
    private List<BasketHandler> load(String... rows) throws Exception {
        Path file = dir.resolve("basket.csv");
        // The header line is added in front and every row ends with a newline. getBytes uses the
        // platform's default charset.
        Files.write(file, ("Symbol,LastTradingDayOrContractMonth\n" + String.join("\n", rows) + "\n").getBytes());
        ActionContext context = new ActionContext();
        context.setFileName(file.toString());
        // The options argument is null, not an empty set.
        List<BasketHandler> handlers = context.parse(null, null);
        // Waits 100 ms, then disposes each showing Dialog on the Swing thread so the next load
        // starts with none open.
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
        });
        return handlers;
    }

    @Test
    void monthsAndDaysAreAccepted() throws Exception {
        List<BasketHandler> rows = load("ES,202503", "CL,20250320");
        assertEquals(2, rows.size());
    }

    @Test
    void aBadMonthOrDayRejectsTheFile() throws Exception {
        // 2025-03 contains a dash, 20251340 has month 13 and day 40, and March is not digits. Each
        // bad row follows a valid row, so one bad row rejects the whole file.
        for (String bad : new String[] { "2025-03", "20251340", "March" }) {
            assertNull(load("ES,202503", "ES," + bad), bad);
            assertTrue(StringUtils.lastMessage().contains("LastTradingDayOrContractMonth"), StringUtils.lastMessage());
        }
    }
}

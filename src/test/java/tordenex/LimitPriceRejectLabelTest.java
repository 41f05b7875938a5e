/*
 * Loads a file with a negative LmtPrice and checks that the parse returns null and that the last
 * message starts with LmtPrice:. Showing dialogs are disposed after each test.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jutils.StringUtils;

/** A basket file with a bad limit price is rejected with a message naming the LmtPrice field, not the security type. */
class LimitPriceRejectLabelTest {

    @TempDir Path dir;

    @AfterEach
    void closeErrorDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
        });
    }

    @Test
    void aNegativeLimitPriceIsReportedUnderLmtPrice() throws Exception {
        Path file = dir.resolve("basket.csv");
        // -2.5 is the only bad cell in this file. The SecType cell STK is valid, so the message
        // has to come from the price.
        Files.writeString(file, "Symbol,SecType,LmtPrice\nIBM,STK,-2.5\n");
        ActionContext context = new ActionContext();
        context.setFileName(file.toString());

        assertNull(context.parse(null, null));
        String message = StringUtils.lastMessage();
        // startsWith pins the field label at the front of the message, so a message that only
        // mentions LmtPrice somewhere else fails.
        assertTrue(message.startsWith("LmtPrice:"), message);
    }
}

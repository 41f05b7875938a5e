package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jutils.StringUtils;

/** A loaded basket or ticket file reads each row's option right, and a right that is neither call nor put rejects the file. */
class RightValidatorTest {

    @TempDir
    Path dir;

    /** Parses the rows under a Symbol,Right header, closing the message a rejected file shows. */
    private List<BasketHandler> load(String... rows) throws Exception {
        Path file = dir.resolve("tickets.csv");
        Files.write(file, ("Symbol,Right\n" + String.join("\n", rows) + "\n").getBytes());
        ActionContext context = new ActionContext();
        context.setFileName(file.toString());
        List<BasketHandler> handlers = context.parse(null, null);
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
        });
        return handlers;
    }

    @Test
    void callAndPutRowsKeepTheirRight() throws Exception {
        List<Character> rights = new ArrayList<>();
        for (BasketHandler h : load("IBM,C", "IBM,put", "AAPL,1", "AAPL,P")) rights.add(h.getPriceClass());
        assertEquals(List.of('1', '0', '1', '0'), rights);
    }

    @Test
    void aRowWhoseRightIsNeitherCallNorPutRejectsTheFile() throws Exception {
        assertNull(load("IBM,C", "IBM,X"));
        assertTrue(StringUtils.lastMessage().contains("Right"), StringUtils.lastMessage());
    }
}

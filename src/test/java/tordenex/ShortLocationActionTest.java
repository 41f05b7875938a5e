/*
 * Parses basket files with a ShortLocation column through one ActionContext and checks the
 * location stored in each row's short sale slot. The accepted names come from the static
 * LocationRegistry, which the test fills; the after-test step resets it to null before closing any
 * message box.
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

import veldaren.LocationRegistry;

import jutils.StringUtils;

/** The ShortLocation column of a basket file: where the row's short sale is located, read when a basket file is loaded. */
class ShortLocationActionTest {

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
        return context.parse(null, options);
    }

    @AfterEach
    void closeErrorDialogs() throws Exception {
        // The registry is static and shared by later tests, so it is reset here even when the test
        // fails.
        LocationRegistry.setLocations(null);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog)
                    w.dispose();
        });
    }

    @Test
    void aKnownLocationIsTheRowsShortSaleLocationAndAnUnknownOneRejectsTheFile() throws Exception {
        // Only LOC1 and LOC2 are known for this test.
        LocationRegistry.setLocations(java.util.Arrays.asList("LOC1", "LOC2"));
        ArrayList<BasketHandler> rows = load("Symbol,ShortLocation\nIBM,LOC2\n");
        assertEquals("LOC2", rows.get(0).getShortSaleSlot().getLocation());

        // This file has no Symbol column. LOC1 passes, ELSEWHERE rejects the load, and the message
        // quotes the unknown name.
        assertNull(load("ShortLocation\nLOC1\nELSEWHERE\n"));
        assertTrue(StringUtils.lastMessage().contains("ELSEWHERE"), StringUtils.lastMessage());
    }
}

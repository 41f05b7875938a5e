/*
 * Writes small CSV texts to basket.csv in a temporary folder and parses them through one
 * ActionContext. Each test checks either the Quantity of each row, or that a bad cell makes the
 * whole load return null with a message naming the column. After each test, any message box left
 * by a rejected file is disposed.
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

import advisor.KeyedItemList;
import jclient.ClientContext;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import jutils.StringUtils;

/** The Quantity column of a basket file: the row's size, read when a basket file is loaded. */
class QuantityActionTest {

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
        // Empty varargs give an empty option set, not null. parse returns null when the file is
        // rejected.
        return context.parse(null, options);
    }

    @AfterEach
    void closeErrorDialogs() throws Exception {
        // The pause lets a message box raised by the parse open first. invokeAndWait then disposes
        // it on the Swing event thread and returns once that is done.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog)
                    w.dispose();
        });
    }

    @Test
    void aNumberIsTheRowsSize() throws Exception {
        ArrayList<BasketHandler> rows = load("Symbol,Quantity\nIBM,100\nMSFT,2.5\n");
        // Quantities keep fractions: 100 reads as 100.0 and 2.5 stays 2.5.
        assertEquals(100.0, rows.get(0).getQuantity().doubleValue());
        assertEquals(2.5, rows.get(1).getQuantity().doubleValue());
    }

    @Test
    void sharesForAnUnknownGroupOrTextRejectTheFile() throws Exception {
        assertNull(load("Quantity\n100 NOSUCHGROUP\n"));
        // lastMessage is also the failure text, so a report shows the actual message when it lacks
        // the column name.
        assertTrue(StringUtils.lastMessage().contains("Quantity"), StringUtils.lastMessage());
        assertNull(load("Quantity\nlots\n"));
        assertTrue(StringUtils.lastMessage().contains("Quantity"), StringUtils.lastMessage());
    }

    @Test
    void sharesThatAreNoNumberBeforeAKnownGroupRejectTheFile() throws Exception {
        // This group list belongs to the client-wide singleton, so the added group is removed in
        // finally even when an assertion fails.
        KeyedItemList<Group> groups = ClientContext.instance().getFaController().allocations().getGroups();
        Group group = new Group("G1", new ListOfAccts(), "EqualQuantity");
        groups.add(group);
        try {
            // With G1 known, only the non-numeric count 'lots' is left to reject the row.
            assertNull(load("Quantity\nlots G1\n"));
            assertTrue(StringUtils.lastMessage().contains("Quantity"), StringUtils.lastMessage());
        } finally {
            groups.remove(group);
        }
    }
}

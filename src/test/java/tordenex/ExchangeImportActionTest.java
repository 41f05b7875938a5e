/*
 * Parses basket files whose Exchange cell is EXCHANGE or EXCHANGE/PRIMARY, and checks the routing
 * exchange, the primary exchange and the pending flag on each parsed row. The load helper writes
 * the CSV to a temporary file, points a shared ActionContext at it, and turns the varargs into an
 * EnumSet of parsing options. The placeholder * is handled three ways, depending on whether
 * ConvertZeroToSmart, DontConvertZeroToSmart or LiteUser is set. After each test the helper waits
 * 300 ms, then disposes every JDialog on the Swing thread.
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


/** The Exchange column of a basket file (EXCHANGE[/PRIMARY]), read when a basket file is loaded. */
class ExchangeImportActionTest {

    @TempDir
    Path dir;

    private final ActionContext context = new ActionContext();

    /**
     * Options passed in are collected into an EnumSet. Passing none gives an empty set rather than
     * null.
     */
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
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog)
                    w.dispose();
        });
    }

    @Test
    void theCellGivesTheRoutingAndOptionallyThePrimaryExchange() throws Exception {
        // NYSE/ARCA splits at the slash into NYSE and ARCA. ISLAND has no slash, so its primary
        // exchange stays null.
        ArrayList<BasketHandler> rows = load("Symbol,Exchange\nIBM,NYSE/ARCA\nMSFT,ISLAND\n");
        assertEquals("NYSE", rows.get(0).getExchange());
        assertEquals("ARCA", rows.get(0).getPrimaryExchange());
        assertEquals("ISLAND", rows.get(1).getExchange());
        assertNull(rows.get(1).getPrimaryExchange());
    }

    @Test
    void aPlaceholderExchangeBecomesSmartOrStaysPendingAsTheLoadChose() throws Exception {
        // With ConvertZeroToSmart, * becomes SMART and the row is not pending. The ARCA after the
        // slash is still read as the primary exchange.
        BasketHandler smart = load("Exchange\n*/ARCA\n", Basket$ParsingConfig.ConvertZeroToSmart).get(0);
        assertEquals("SMART", smart.getExchange());
        assertEquals("ARCA", smart.getPrimaryExchange());
        assertFalse(smart.isExchangePending());

        // With DontConvertZeroToSmart, the * is kept and the row is marked as pending.
        BasketHandler kept = load("Exchange\n*\n", Basket$ParsingConfig.DontConvertZeroToSmart).get(0);
        assertEquals("*", kept.getExchange());
        assertTrue(kept.isExchangePending());

        // LiteUser wins over ConvertZeroToSmart: the * is kept, yet the row is not marked as
        // pending.
        BasketHandler lite = load("Exchange\n*\n", Basket$ParsingConfig.LiteUser, Basket$ParsingConfig.ConvertZeroToSmart).get(0);
        assertEquals("*", lite.getExchange(), "a lite user's placeholder is taken as it is");
        assertFalse(lite.isExchangePending());
    }
}

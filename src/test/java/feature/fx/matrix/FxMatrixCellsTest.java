/*
 * Drives the FX matrix table through its settings object and through the callbacks that resolve a
 * currency pair to a contract. Each test installs a fresh ClientContext in an instance initializer
 * and removes it afterwards. Work handed to the Swing event thread is drained with flush before
 * each check. The settings test first shows the default currencies when nothing is stored. It then
 * shows that the stored config replaces one applied straight to the table once the configuration
 * listener fires.
 */
package feature.fx.matrix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.*;

import feature.fx.cell.*;
import jclient.*;
import jfix.ColumnFilter;

/** The currency matrix: the stored configuration shown as rows and columns, and each pair's cell filled from its direct or inverse contract. */
class FxMatrixCellsTest {
    { ClientContext.install(new ClientContext(null)); }
    private final FxMatrixTable matrix = new FxMatrixTable();
    @AfterEach void uninstall() { ClientContext.install(null); }

    /**
     * Waits on three empty tasks in turn, so work posted to the event thread, and work that such
     * work posts again, has run before the test reads the table.
     */
    private static void flush() throws Exception { for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { }); }

    /**
     * With no names the config has no columns; the first test loads from such a config and expects
     * the default currency list.
     */
    private static FxMatrixConfig config(String... names) {
        ArColumns columns = new ArColumns();
        for (String name : names) columns.add(new FxMatrixColumn(name));
        return new FxMatrixConfig(columns);
    }

    @Test
    void appliedConfigIsStoredAndShownAndAConfigurationChangeShowsItAgain() throws Exception {
        FxMatrixContent content = new FxMatrixContent(config());
        FxMatrixSettings settings = new FxMatrixSettings(content, matrix);
        settings.load();
        flush();
        assertEquals(List.of("USD", "EUR", "GBP", "JPY", "CHF", "CAD", "AUD"), matrix.getCurrencies(), "none stored: defaults");
        settings.apply(config("EUR", "USD"));
        // Applied to the table but not stored, so the later configurationChanged has to bring back
        // the stored EUR, USD in place of JPY.
        matrix.applyConfig(config("JPY"));
        flush();
        settings.getConfigListener().configurationChanged();
        flush();
        assertEquals(List.of("EUR", "USD"), content.getConfig().getCurrencies());
        assertEquals(List.of("EUR", "USD"), matrix.getCurrencies());
        assertTrue(matrix.isReady());
        assertNull(matrix.getValueAt(0, 1), "no cell on the diagonal");
    }

    @Test
    void aDirectPairFillsTheCellElseItsInverseFillsItInverted() throws Exception {
        // A single EUR/USD cash contract serves all three cells: direct and derived are EUR/USD
        // cells, and inverse is the USD/EUR cell.
        Contract2 eurUsd = new Contract2(11, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");
        FxCell direct = new FxCell("EUR", "USD"), inverse = new FxCell("USD", "EUR"), derived = new FxCell("EUR", "USD");
        new CurrencyPairCallback(matrix, direct, "EUR", "USD").onSuccess(eurUsd);
        // Wrapping the callback lets a contract found for the reverse pair fill the USD/EUR cell,
        // marked inverted and with a DERIVED source.
        InverseContractCallback viaInverse = new InverseContractCallback(new CurrencyPairCallback(matrix, inverse, "USD", "EUR"));
        viaInverse.onSuccess(eurUsd);
        // When the direct lookup fails, the cell still takes the contract the callback was given,
        // with a DERIVED source.
        new DirectContractCallback(matrix, eurUsd, derived).onFailure("none");
        flush();
        assertSame(eurUsd, direct.getContract());
        assertEquals(QuoteSource.PRIMARY, direct.getSource());
        assertFalse(direct.isInverted());
        assertTrue(inverse.isInverted());
        assertEquals(QuoteSource.DERIVED, inverse.getSource());
        // A failure on the inverse path after a success leaves the contract already set in the
        // cell.
        viaInverse.onFailure("none");
        assertSame(eurUsd, inverse.getContract(), "both lookups failed: left as it was");
        assertEquals(QuoteSource.DERIVED, derived.getSource());
        assertSame(eurUsd, derived.getContract());
    }
}

/*
 * Registers a combo contract in an installed session, then asks a combo cache for that combo's
 * legs for two pending watchlist rows. When the call returns, both rows must hold that same
 * contract instance and no longer be pending, so the already registered contract is handed out
 * during the call.
 */
package jalrorio.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrorio.ConidExchangeComboKey;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;
import jclient.WatchlistRow;
import jclient.WatchlistSource;
import jfix.ColumnFilter;

/** Restored watchlist rows of a saved combo get the combo's contract once it is loaded (the page's storeOrderGroups). */
class ComboCacheLegsTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);

    @BeforeEach
    void install() {
        // Installed before each case so code that looks up the current session finds this
        // registry; the matching uninstall clears it for later tests.
        ClientContext.install(session);
    }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private static WatchlistSource row(int position) {
        TableRow row = new TableRow();
        WatchlistSource source = new WatchlistSource(new WatchlistRow(0, row, position), row);
        // Each row starts pending, so the later assertFalse shows the cache cleared the flag.
        source.setPending(true);
        return source;
    }

    @Test
    void aLoadedContractGoesToEveryRowThatAskedForIt() {
        Contract2 combo = new Contract2(4711, "SPREAD", ColumnFilter.STOCK, "SMART", "USD");
        // Registered before the request, so the combo is already known when the rows ask for it.
        session.getContractRegistry().register(combo);
        WatchlistSource first = row(1);
        WatchlistSource second = row(2);
        new ComboCache(session).requestLegs(new ConidExchangeComboKey(4711, "SPREAD", "SMART", null), List.of(first, second));
        assertSame(combo, first.getContract());
        assertSame(combo, second.getContract());
        assertFalse(first.isPending());
        assertFalse(second.isPending());
    }
}

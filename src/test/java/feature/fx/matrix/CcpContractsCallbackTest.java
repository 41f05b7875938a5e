package feature.fx.matrix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/** The currency matrix columns from the clearing house's currency contracts, filtered by the user's currency list; defaults as fallback. */
class CcpContractsCallbackTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    private final FxMatrixConfig config = new FxMatrixConfig();
    private final int[] done = new int[1];
    private final CcpContractsCallback callback = new CcpContractsCallback(config, () -> done[0]++);

    @AfterEach void uninstall() { ClientContext.install(null); }

    private static DerivativeCacheEntry pair(int conid, String symbol, String currency) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(conid));
        e.setField(DerivativeCacheEntry.SEC_TYPE, "CASH");
        e.setField(DerivativeCacheEntry.SYMBOL, symbol);
        e.setField(DerivativeCacheEntry.CURRENCY, currency);
        return e;
    }

    private List<String> receive(DerivativeCacheEntry... entries) throws Exception {
        callback.process(new SecdefResponse("1", "", "", new OrderBatch(List.of(entries))));
        SwingUtilities.invokeAndWait(() -> { });
        return config.getCurrencies();
    }

    @Test
    void eachUsableContractGivesAColumnNamedByItsCurrencyOrItsSymbolWhenInverted() throws Exception {
        List<String> columns = receive(pair(0, "EUR", "GBP"), pair(11, "EUR", "USD"), pair(12, "JPY", "JPY"), pair(13, "EUR", "QQX"));
        assertEquals(List.of("USD", "JPY"), columns, "no conid or unknown code: dropped");
        assertEquals(1, done[0]);
    }

    @Test
    void theUsersCurrencyListLimitsTheColumns() throws Exception {
        session.getSettings().getCurrencyList().add("chf");
        assertEquals(List.of("CHF"), receive(pair(11, "EUR", "USD"), pair(14, "EUR", "CHF")));
        session.getSettings().getCurrencyList().remove("CHF");
        assertEquals(List.of("USD", "CHF"), receive(pair(11, "EUR", "USD"), pair(14, "EUR", "CHF")));
    }

    @Test
    void withNoUsableContractOrAFailureTheDefaultsComeBack() throws Exception {
        List<String> defaults = List.of("USD", "EUR", "GBP", "JPY", "CHF", "CAD", "AUD");
        assertEquals(defaults, receive(pair(0, "EUR", "USD"), pair(15, "EUR", "QQX")));
        assertEquals(1, done[0], "once, from the fallback");
        FxMatrixConfig.setColumns(config, new ArColumns(List.of("NZD")));
        callback.onError("timeout");
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(defaults, config.getCurrencies());
        assertEquals(2, done[0]);
    }
}

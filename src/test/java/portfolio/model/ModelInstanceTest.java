/*
 * Tests the snapshot built for a model account from held quantities and cash. Each held contract
 * is priced at its last trade, rounded to the tick, and converted into the base currency. The cash
 * list puts the base currency first and drops the BASE entry. Contracts must be registered with
 * the model instance before buildSnapshotFor runs. The result goes to a listener, which gets null
 * when some cash cannot be converted. The base currency and the euro rate are set once for the
 * class on the shared client context.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.CashData;
import jfix.ColumnFilter;
import jclient.record.TickSnapshot;

/** The model snapshot job: held quantities priced at their mark into base-currency values, with the cash base first. */
class ModelInstanceTest {
    /**
     * This counter is incremented before each use, so every contract made in this class gets a new
     * conid.
     */
    private static int conids = 947_000;
    private final ModelInstance model = new ModelInstance("DF1", "U9");
    private final List<ModelSnapshot> heard = new ArrayList<>();

    @BeforeAll
    static void baseCurrencyIsUsdWithEuroAtOnePointTwo() {
        ClientContext.instance().balanceService().setBaseCurrency("USD");
        ClientContext.instance().balanceService().setExchangeRate("EUR", 1.2);
    }

    @AfterEach
    void tearDown() { model.dispose(); }

    /** A held contract whose market data shows a trade at the price. */
    private int held(String currency, double multiplier, double last) {
        Contract2 c = new Contract2(++conids, "MI" + conids, ColumnFilter.STOCK, "SMART", currency);
        c.setMultiplier(multiplier);
        // A last trade of the given price with size 1 gives the contract its mark before it is
        // registered with the model.
        c.marketData().getMarketData().update(null, TickSnapshot.NONE.withLast(last, 1));
        model.registerInstrument(c);
        return conids;
    }

    private AccountPositions positions(Map<Integer, Integer> quantities, Object... cash) {
        AccountPositions p = new AccountPositions(new AccountSpec("U9"));
        p.setQuantities(quantities);
        CashData data = new CashData();
        // cash holds currency and amount pairs, read two at a time.
        for (int i = 0; i < cash.length; i += 2) data.put((String) cash[i], (Double) cash[i + 1]);
        p.setSymbolValues(data);
        return p;
    }

    @Test
    void pricedPositionsAndCashMakeTheSnapshot() {
        int eurStock = held("EUR", 10, 2.004), usdStock = held("USD", 1, 50.0);
        AccountPositions data = positions(Map.of(eurStock, 3, usdStock, 4), "EUR", 100.0, "BASE", 5.0, "USD", 70.0);
        ModelInstance.buildSnapshotFor(model, "M1", true, data, new CurrencyRates(), null, heard::add);
        ModelSnapshot snapshot = heard.get(0);
        List<String> values = new ArrayList<>();
        // The text between "ec=" and " position" is cut out, so the expected strings do not depend
        // on it.
        snapshot.getPositions().forEach(v -> values.add(v.toString().replaceAll("ec=.* position", "position")));
        // For the EUR stock, the mark 2.004 rounds to 2.00, times the rate 1.2 is 2.40, and times
        // multiplier 10 and size 3 gives 72.00. For the USD stock, 50 x 1 x 4 gives 200.00.
        assertEquals(List.of("ContractMarketValue: conid=" + eurStock + " position=3 markPrice=2.00 valueInBase=72.00",
                "ContractMarketValue: conid=" + usdStock + " position=4 markPrice=50.00 valueInBase=200.00"), values,
                "mark rounded to the tick; value = mark in base x multiplier x size");
        List<String> cash = new ArrayList<>();
        snapshot.getCashBalances().forEach(v -> cash.add(v.getCurrency() + "=" + v.getAmount()));
        assertEquals(List.of("USD=70.0", "EUR=100.0"), cash, "base currency first, BASE dropped");
        // EUR 100 at a rate of 1.2 shows as 120.00 in the text of the second cash entry.
        assertTrue(snapshot.getCashBalances().get(1).toString().contains("120.00"), "EUR cash in base");
    }

    @Test
    void cashThatCannotBeConvertedGivesNoSnapshot() {
        // No rate is set for XAU, so the conversion fails. The listener is still called, exactly
        // once, with null.
        ModelInstance.buildSnapshotFor(model, "M2", true, positions(Map.of(), "XAU", 1.0), new CurrencyRates(), null, heard::add);
        assertEquals(1, heard.size());
        assertNull(heard.get(0));
    }

    @Test
    void anUnknownModelGetsTheFixedBaseSnapshot() {
        // An id with no model behind it is answered with no positions and a fixed one million in
        // BASE and in USD.
        model.requestModelSnapshot("NO-SUCH-MODEL", null, heard::add);
        ModelSnapshot snapshot = heard.get(0);
        assertTrue(snapshot.getPositions().isEmpty());
        List<String> cash = new ArrayList<>();
        snapshot.getCashBalances().forEach(v -> cash.add(v.getCurrency() + "=" + v.getAmount()));
        assertEquals(List.of("BASE=1000000.0", "USD=1000000.0"), cash);
    }
}

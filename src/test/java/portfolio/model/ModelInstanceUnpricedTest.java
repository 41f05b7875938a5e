/*
 * Checks that a registered contract with no market data is left out of the model snapshot rather
 * than valued. Two contracts are registered and both have quantities in the account positions, but
 * only one gets a last trade. The snapshot the listener receives then lists only the priced
 * contract.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.TickSnapshot;
import jfix.CashData;
import jfix.ColumnFilter;

/** A held contract with no price yet is left out of the model snapshot instead of valued at no price. */
class ModelInstanceUnpricedTest {
    private final ModelInstance model = new ModelInstance("DF1", "U8");
    private final List<ModelSnapshot> heard = new ArrayList<>();

    @BeforeAll
    static void baseCurrencyIsUsd() {
        ClientContext.instance().balanceService().setBaseCurrency("USD");
    }

    @AfterEach
    void tearDown() { model.dispose(); }

    /**
     * This registers the contract without market data, and the test adds a price afterwards only
     * where one is needed.
     */
    private Contract2 held(int conid) {
        Contract2 c = new Contract2(conid, "MU" + conid, ColumnFilter.STOCK, "SMART", "USD");
        model.registerInstrument(c);
        return c;
    }

    @Test
    void aPositionWithoutPriceIsLeftOut() {
        Contract2 priced = held(948_101);
        priced.marketData().getMarketData().update(null, TickSnapshot.NONE.withLast(25.0, 1));
        // No update is made for this contract, so it has no mark when the snapshot is built.
        Contract2 unpriced = held(948_102);
        AccountPositions data = new AccountPositions(new AccountSpec("U8"));
        data.setQuantities(Map.of(priced.getConid(), 2, unpriced.getConid(), 5));
        CashData cash = new CashData();
        cash.put("USD", 10.0);
        data.setSymbolValues(cash);

        ModelInstance.buildSnapshotFor(model, "M9", true, data, new CurrencyRates(), null, heard::add);

        List<String> positions = new ArrayList<>();
        heard.get(0).getPositions().forEach(v -> positions.add(v.toString().replaceAll("ec=.* position", "position")));
        // 25.00 for 2 units gives 50.00 in the USD base, and the 5 unpriced units produce no
        // entry.
        assertEquals(List.of("ContractMarketValue: conid=" + priced.getConid() + " position=2 markPrice=25.00 valueInBase=50.00"), positions);
    }
}

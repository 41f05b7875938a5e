/*
 * Checks IdealSnapshotHandler: given the model's account snapshot, it attaches currency rates to
 * an IdealSnapshot before passing it to the callback, and base-currency cash needs no FX pair.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** The ideal model snapshot: once the model's positions arrive, the FX rates are attached and the snapshot is handed on. */
class IdealCurrencyHandlerTest {
    private final ModelInstance model = new ModelInstance("DF1", "U9");
    private final List<IdealSnapshot> heard = new ArrayList<>();

    /**
     * Static setup sets the shared base currency to USD, so the USD cash below is base currency.
     */
    @BeforeAll
    static void baseCurrencyIsUsd() {
        ClientContext.instance().balanceService().setBaseCurrency("USD");
    }

    @AfterEach
    void tearDown() { model.dispose(); }

    @Test
    void aModelHoldingBaseCurrencyCashIsHandedOnWithItsRates() {
        AccountSpec spec = new AccountSpec("DF1", "IDEAL1");
        AccountSnapshot2 answer = new AccountSnapshot2(spec, "IDEAL1", true);
        answer.addCurrencyPosition(new LightWeightCurrencyPosition(spec, "USD", 2500.0));
        // Cash is held under USD and under the literal BASE currency name; neither asks for a
        // pair, so the rates come out empty.
        answer.addCurrencyPosition(new LightWeightCurrencyPosition(spec, "BASE", 2500.0));

        new IdealSnapshotHandler(model, s -> heard.add((IdealSnapshot) s)).execute(answer);

        assertEquals(1, heard.size());
        IdealSnapshot snapshot = heard.get(0);
        assertNotNull(IdealSnapshot.currenciesOf(snapshot), "the rates are attached before it is handed on");
        assertTrue(IdealSnapshot.currenciesOf(snapshot).size() == 0, "base currency cash needs no pair");
        // Cash reaches the model data under its currency, and with no positions and no rate
        // contracts there are no ids to price.
        assertEquals(2500.0, IdealSnapshot.modelDataOf(snapshot).getCashes().get("USD"));
        assertTrue(snapshot.getPositionIds().isEmpty());
    }
}

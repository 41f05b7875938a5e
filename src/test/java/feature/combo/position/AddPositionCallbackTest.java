/*
 * Tests AddPositionCallback, which holds a combo position, a leg conid, an account and a prepared
 * ExerciseRules leg. When the contract arrives through onSuccess, the leg is added to the session
 * portfolio's positions and given that contract, but only if no position for the same conid and
 * account is listed by then. onError lists nothing.
 */
package feature.combo.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ia.ExerciseRules;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.SessionPortfolio;
import jcolumn.portfolio.PositionView;
import jfix.ComboKey;

/** A leg position made for a combo fill is listed, with its contract, once the contract arrives, unless one is listed by then. */
class AddPositionCallbackTest {

    /**
     * Installed by awaitingContract, and removed again after each test.
     */
    private final ClientContext session = new ClientContext(null);
    private final AccountSpec account = new AccountSpec("U1");
    private ComboPosition combo;

    @AfterEach void uninstall() { ClientContext.install(null); }

    private SessionPortfolio.Positions positions() {
        return session.getPortfolio().getPositions();
    }

    /**
     * Installs the session before building anything, since the asserts read that same session's
     * portfolio. The combo key has one leg, conid 7 at ratio 1.0, matching the conid handed to the
     * callback.
     */
    private AddPositionCallback awaitingContract(ExerciseRules leg) {
        ClientContext.install(session);
        Map<Integer, Double> ratios = new LinkedHashMap<>();
        ratios.put(7, 1.0);
        combo = new ComboPosition(PositionView.PORTFOLIO, new ComboKey(ratios), account);
        return new AddPositionCallback(combo, 7, account, leg);
    }

    @Test
    void theLegIsListedWithTheContractThatArrived() {
        ExerciseRules leg = new ExerciseRules(account, 7);
        Contract2 contract = new Contract2(7, "LEG", null, "SMART", "USD");
        awaitingContract(leg).onSuccess(contract);
        // Looked up by conid and account id; the listed object is the very leg passed to the
        // callback.
        assertSame(leg, positions().find(7, "U1"));
        assertSame(contract, leg.getContract());
    }

    @Test
    void aLegListedMeanwhileOrARejectedRequestAddsNothing() {
        ExerciseRules listed = new ExerciseRules(account, 7);
        ExerciseRules late = new ExerciseRules(account, 7);
        AddPositionCallback callback = awaitingContract(late);
        // Listed before the contract arrives; the callback must then leave `late` out and not set
        // its contract.
        positions().add(listed);
        callback.onSuccess(new Contract2(7, "LEG", null, "SMART", "USD"));
        assertSame(listed, positions().find(7, "U1"));
        assertNull(late.getContract());

        ExerciseRules rejected = new ExerciseRules(account, 8);
        // Reuses the combo set by awaitingContract for a second leg, conid 8, whose request fails.
        new AddPositionCallback(combo, 8, account, rejected).onError("no such contract");
        assertNull(positions().find(8, "U1"));
        // Only the position listed meanwhile remains.
        assertEquals(1, positions().getAll().size());
    }
}

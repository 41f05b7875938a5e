/*
 * Asks the combo cache for the combo whose legs have their buy and sell sides swapped. The answer
 * goes through a callback that only records delivered contracts and error messages. One case
 * expects exactly one contract during the call, with flipped sides, the second leg's ratio kept,
 * and the given definition unchanged. The other expects an empty definition to give one error and
 * no contract.
 */
package jalrorio.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.data.DataCallback;

/** A combo position's transfer asks for the combo with its legs' sides flipped (the position's requestFlippedEc). */
class FlippedLegsComboTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    /**
     * Filled only by the callback, so each case reads exactly what was delivered during its own
     * call.
     */
    private final List<Contract2> contracts = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final DataCallback callback = new DataCallback() {
        @Override public void onContract(Contract2 contract) { contracts.add(contract); }
        @Override public void onError(String message) { errors.add(message); }
    };

    @BeforeEach
    void install() {
        // The session is installed as the current one for each case and cleared afterwards.
        ClientContext.install(session);
    }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void theComboOfTheFlippedLegsIsAnsweredAndTheOriginalStaysAsItWas() {
        ComboDefinition legs = new ComboDefinition();
        legs.addLeg(new ComboLeg(new Contract2(11, "IBM", ColumnFilter.OPT, "SMART", "USD"), 1, ComboLeg.BUY));
        legs.addLeg(new ComboLeg(new Contract2(12, "IBM", ColumnFilter.OPT, "SMART", "USD"), 2, ComboLeg.SELL));
        ComboCache.requestFlippedLegsCombo(legs, callback);
        assertEquals(List.of(), errors);
        assertEquals(1, contracts.size());
        ComboDefinition flipped = contracts.get(0).getComboDefinition();
        assertTrue(flipped.getLeg(0).isSell());
        assertFalse(flipped.getLeg(1).isSell());
        // The second leg's ratio of 2 survives the flip.
        assertEquals(2, flipped.getLeg(1).getRatio());
        // The given definition still reads BUY then SELL, so the flip leaves its input untouched.
        assertFalse(legs.getLeg(0).isSell());
        assertTrue(legs.getLeg(1).isSell());
    }

    @Test
    void aComboThatCannotBeMadeIsReportedAsAnError() {
        // A definition with no legs cannot form a combo, so the callback must get an error instead
        // of a contract.
        ComboCache.requestFlippedLegsCombo(new ComboDefinition(), callback); // no legs
        assertEquals(List.of(), contracts);
        assertEquals(1, errors.size());
    }
}

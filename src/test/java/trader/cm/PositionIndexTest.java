/*
 * Checks that asking a position index for model contracts with a null model returns only the
 * contracts added without a model.
 */
package trader.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class PositionIndexTest {

    @Test
    void aNullModelGivesTheContractsHeldOutsideAnyModel() {
        PositionIndex index = new PositionIndex();
        index.add("U1", null, "IBM");
        index.add("U1", "Growth", "AAPL");

        assertEquals(Set.of("IBM"), index.getModelContracts(null, false));
    }
}

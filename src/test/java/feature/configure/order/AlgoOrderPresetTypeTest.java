/*
 * Checks that the algo rule taken from the full attribute list compares the algo setting only when
 * the preset's order type is ALGO. algoRule scans the list and fails if it holds no AlgoOrder.
 * preset builds a stock preset with a given order type and algo switch.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import syvivio.OrderType;

/** The algo rule compares the algo setting only on presets whose order type is an algo type. */
class AlgoOrderPresetTypeTest {

    private static OrderDefault preset(OrderType type, boolean algo) {
        OrderDefault d = new OrderDefault(ColumnFilter.STOCK);
        d.setOrderType(type);
        d.setAlgo(algo);
        return d;
    }

    private static OrderRule algoRule() {
        OrderRule found = null;
        // Keeps the last match, not the first, if the list holds several AlgoOrder rules.
        for (OrderRule r : OrderAttributeSets.allAttributeList().toArray()) {
            if (r instanceof AlgoOrder) {
                found = r;
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    void algoPresetsCompareTheAlgoSetting() {
        OrderRule algo = algoRule();
        assertFalse(algo.matches(preset(OrderType.ALGO, true), preset(OrderType.ALGO, false)));
        assertTrue(algo.matches(preset(OrderType.ALGO, true), preset(OrderType.ALGO, true)));
        // Original true, current false, edited true: the edit returns to the original value, so 3
        // is expected.
        assertEquals(3, algo.resolve(preset(OrderType.ALGO, true), preset(OrderType.ALGO, false), preset(OrderType.ALGO, true)));
        // other order types ignore the algo setting
        assertTrue(algo.matches(preset(OrderType.LIMIT, true), preset(OrderType.LIMIT, false)));
    }
}

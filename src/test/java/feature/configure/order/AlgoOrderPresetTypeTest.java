package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;

/** The algo rule compares the algo setting only on presets whose type (column filter) is the algo type. */
class AlgoOrderPresetTypeTest {

    private static OrderDefault preset(ColumnFilter type, boolean algo) {
        OrderDefault d = new OrderDefault(type);
        d.setAlgo(algo);
        return d;
    }

    private static OrderRule algoRule() {
        OrderRule found = null;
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
        assertFalse(algo.matches(preset(ColumnFilter.ALGO_TYPE, true), preset(ColumnFilter.ALGO_TYPE, false)));
        assertTrue(algo.matches(preset(ColumnFilter.ALGO_TYPE, true), preset(ColumnFilter.ALGO_TYPE, true)));
        assertEquals(3, algo.resolve(preset(ColumnFilter.ALGO_TYPE, true), preset(ColumnFilter.ALGO_TYPE, false), preset(ColumnFilter.ALGO_TYPE, true)));
        // other preset types ignore the algo setting
        assertTrue(algo.matches(preset(ColumnFilter.STOCK, true), preset(ColumnFilter.STOCK, false)));
    }
}

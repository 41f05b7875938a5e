/*
 * Builds option legs whose market record may hold a time value and puts them in a combo contract
 * on a ChildOrder row. It then reads what TimeValueColumn extracts for that row, expecting the
 * ratio-weighted signed sum or a blank.
 */
package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ChildOrder;
import jclient.Contract2;
import jclient.record.MarketDataUnit;
import jcolumn.TimeValueColumn;
import jfix.ColumnFilter;

/** The time value column of a combo row: its legs' time values by their signed ratios. */
class TimeValueModelTest {

    private static Contract2 option(int conid, double timeValue) {
        Contract2 c = new Contract2(conid, "TVM", ColumnFilter.OPT, "SMART", "USD");
        // NaN leaves TIME_VALUE unset on the record, which stands for a leg with no time value.
        if (!Double.isNaN(timeValue)) {
            c.getMarketData().getRecord().setValue(MarketDataUnit.TIME_VALUE, timeValue);
        }
        return c;
    }

    private static Object shown(ComboLeg... legs) {
        Contract2 combo = new Contract2(0, "TVM", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition def = new ComboDefinition();
        java.util.List<Contract2> plain = new java.util.ArrayList<>();
        for (ComboLeg leg : legs) {
            def.addLeg(leg);
            plain.add(leg.getContract());
        }
        combo.setLegs(plain);
        combo.setComboDefinition(def);
        ChildOrder row = new ChildOrder(TimeValueModelTest.class);
        row.setContract(combo);
        return new TimeValueColumn().extractValue(row);
    }

    @Test
    void boughtLegsAddAndSoldLegsSubtractByTheirRatio() {
        Object value = shown(new ComboLeg(option(7_400_001, 0.5), 1, ComboLeg.BUY),
                new ComboLeg(option(7_400_002, 0.1), 2, ComboLeg.SELL));
        // Buy one at 0.5 and sell two at 0.1: 0.5 − 2 × 0.1 = 0.3, read back from the text the
        // column returns.
        assertEquals(0.3, Double.parseDouble(String.valueOf(value)), 1e-9);
    }

    @Test
    void aLegWithoutTimeValueLeavesTheComboBlank() {
        Object value = shown(new ComboLeg(option(7_400_003, 0.5), 1, ComboLeg.BUY),
                new ComboLeg(option(7_400_004, Double.NaN), 1, ComboLeg.SELL));
        // A leg without a time value gives the empty string, not a zero.
        assertEquals("", value);
    }
}

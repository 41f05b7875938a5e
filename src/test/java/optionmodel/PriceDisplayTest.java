/*
 * Builds option legs priced through their REGULAR calculation, joins them into combo contracts and
 * checks the delta text PriceDisplay.DEFAULT gives for a combo. Each leg's last delta is read
 * through its greeks formatter. The combo text must equal the legs' deltas weighted by ratio, with
 * sold legs negative; it is cut to a decimal limit, and it is blank when any leg is unpriced.
 */
package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.GreeksData;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;

/** The greeks the option combo columns show for a combo: the legs' greeks by their signed ratios. */
class PriceDisplayTest {

    private static final AtomicInteger CONIDS = new AtomicInteger(7_320_000);
    private static final ContractID UNDERLYING = ContractID.valueOf(7_319_999);

    /** An option leg priced by its model at the last price; NaN leaves it unpriced. */
    private static Contract2 option(double lastPrice) {
        Contract2 option = new Contract2(CONIDS.incrementAndGet(), "PDT", ColumnFilter.OPT, "SMART", "USD");
        ContractID id = ContractID.valueOf(option.getConid());
        OptionCalculation calc = new OptionCalculation(id, UNDERLYING, TopView.REGULAR, 100, true);
        option.calculations().put(TopView.REGULAR, calc);
        // A NaN price skips both the model delivery and the last price, leaving the leg
        // uncomputed.
        if (!Double.isNaN(lastPrice)) {
            GreeksData greeks = new GreeksData();
            greeks.setDelta(0.5);
            greeks.setFairValue(lastPrice);
            OptionCalculation.applyAdjusted(calc, Map.of(id, new AdjustedEntry(System.currentTimeMillis(), lastPrice, 100.0,
                    MarkPriceType.UNSPECIFIED, UNDERLYING, 0.3, 0.0, 0.01, 0.0, null, greeks)));
            // The last price must be set as well, because the combo reads each leg's last delta.
            calc.setOptionPrice(VolatilityPriceMethod.LAST, lastPrice);
        }
        return option;
    }

    private static double delta(Contract2 option) {
        return option.getGreeks().getFormatter(KeepAlivePreference.AS_IS).getLastDelta(TopView.REGULAR);
    }

    /**
     * Each leg goes both into the ComboDefinition, which carries ratio and side, and into the
     * plain leg list on the contract.
     */
    private static Contract2 combo(ComboLeg... legs) {
        Contract2 combo = new Contract2(0, "PDT", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition def = new ComboDefinition();
        List<Contract2> plain = new ArrayList<>();
        for (ComboLeg leg : legs) {
            def.addLeg(leg);
            plain.add(leg.getContract());
        }
        combo.setLegs(plain);
        combo.setComboDefinition(def);
        return combo;
    }

    @Test
    void aComboDeltaSumsItsLegsBySignedRatio() {
        Contract2 bought = option(2.0);
        Contract2 sold = option(4.0);
        // Legs priced at 2.0 and 4.0 must give different deltas, otherwise the signed sum could
        // not show the sold leg's weight.
        assertNotEquals(delta(bought), delta(sold));
        Contract2 combo = combo(new ComboLeg(bought, 1, ComboLeg.BUY), new ComboLeg(sold, 2, ComboLeg.SELL));
        String text = PriceDisplay.DEFAULT.getDeltaText(combo, TopView.REGULAR, Integer.MAX_VALUE);
        // Buy one and sell two: for example, deltas of 0.6 and 0.3 would give 0.6 − 2 × 0.3 = 0.0.
        // The tolerance of 0.005 allows for the decimals the text keeps.
        assertEquals(delta(bought) - 2 * delta(sold), Double.parseDouble(text), 0.005);
    }

    @Test
    void decimalsBeyondTheLimitAreCutAndAnUnpricedLegLeavesItBlank() {
        Contract2 leg = option(2.0);
        String full = PriceDisplay.DEFAULT.getDeltaText(combo(new ComboLeg(leg, 1, ComboLeg.BUY), new ComboLeg(option(2.0), 1, ComboLeg.BUY)),
                TopView.REGULAR, Integer.MAX_VALUE);
        String cut = PriceDisplay.DEFAULT.getDeltaText(combo(new ComboLeg(leg, 1, ComboLeg.BUY), new ComboLeg(option(2.0), 1, ComboLeg.BUY)),
                TopView.REGULAR, 1);
        // A limit of one decimal truncates rather than rounds: a full text of 0.97 would be cut to
        // 0.9.
        assertEquals(full.substring(0, full.indexOf('.') + 2), cut);
        Contract2 unpriced = combo(new ComboLeg(option(2.0), 1, ComboLeg.BUY), new ComboLeg(option(Double.NaN), 1, ComboLeg.SELL));
        // A single unpriced leg blanks the whole combo instead of summing the remaining legs.
        assertEquals("", PriceDisplay.DEFAULT.getDeltaText(unpriced, TopView.REGULAR, 2));
    }
}

/*
 * Prices an option with a chosen theta and fair value, then reads the position snapshot the greek
 * columns use. It checks that theta is clamped at minus the fair value while the raw figure stays
 * available.
 */
package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.GreeksData;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jfix.ColumnFilter;

/** The theta the greek columns show: at most the option's whole fair value lost in a day. */
class GreeksSnapshotTest {

    private static final ContractID UNDERLYING = ContractID.valueOf(7_340_000);

    /**
     * Distinct conids keep the two positions on separate contracts. The REGULAR calculation is
     * registered before the formatter is asked for, and the entry is stamped with the current
     * time.
     */
    private static GreeksSnapshot position(int conid, double theta, double fairValue) {
        Contract2 option = new Contract2(conid, "GSN", ColumnFilter.OPT, "SMART", "USD");
        ContractID id = ContractID.valueOf(conid);
        OptionCalculation calc = new OptionCalculation(id, UNDERLYING, TopView.REGULAR, 100, true);
        option.calculations().put(TopView.REGULAR, calc);
        GreeksData greeks = new GreeksData();
        greeks.setDelta(0.4);
        greeks.setTheta(theta);
        greeks.setFairValue(fairValue);
        OptionCalculation.applyAdjusted(calc, Map.of(id, new AdjustedEntry(System.currentTimeMillis(), fairValue, 100.0,
                MarkPriceType.UNSPECIFIED, UNDERLYING, 0.3, 0.0, 0.01, 0.0, null, greeks)));
        return option.calculations().getGreekFormatter(KeepAlivePreference.AS_IS).getPosition(TopView.REGULAR);
    }

    @Test
    void aDecayBeyondTheFairValueIsCappedAtIt() {
        // A theta of −6.0 against a fair value of 5.0 is shown as −5.0. A theta of −0.5 lies
        // inside that bound and passes unchanged.
        GreeksSnapshot capped = position(7_340_001, -6.0, 5.0);
        assertEquals(-5.0, capped.theta());
        assertEquals(-6.0, capped.thetaWithoutCap());
        GreeksSnapshot within = position(7_340_002, -0.5, 5.0);
        assertEquals(-0.5, within.theta());
    }
}

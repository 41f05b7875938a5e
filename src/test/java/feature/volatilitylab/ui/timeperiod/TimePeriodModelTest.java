package feature.volatilitylab.ui.timeperiod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** The period model behind a period combo: periods shorter than its minimum are refused. */
class TimePeriodModelTest {

    private static final class Model extends TimePeriodModel {
        TimePeriod period = new TimePeriod(1, TimeScale.MONTH);
        public TimePeriod getPeriod() { return period; }
        public void setPeriod(TimePeriod p) { period = p; }
        public TimePeriod getMinPeriod() { return new TimePeriod(1, TimeScale.WEEK); }
    }

    @Test
    void periodsShorterThanMinimumAreRefused() {
        Model model = new Model();
        assertFalse(model.isNotAfter(new TimePeriod(3, TimeScale.DAY)));
        assertTrue(model.isNotAfter(new TimePeriod(7, TimeScale.DAY)));
        assertTrue(model.isNotAfter(TimePeriod.MAX));
    }
}

/*
 * Tests the forward rate chart data. The step series has one point per day, each holding the most
 * recent rate. The point series places points at expiry times or at their index, following the
 * mode each time it is read. The rate table model returns blanks past its rows. Curves are built
 * from pairs of day offset and rate, counted from a fixed start time.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;

import ia.termstruct.TermStructureDomainMode;
import jutils.IntPair;

/** Forward-rate chart series (daily step curve, points by date or index) and its rate table. */
class ForwardRateSeriesTest {

    /**
     * A fixed epoch time for the curves, with milliseconds per day.
     */
    private static final long T0 = 1_800_000_000_000L, DAY = 86_400_000L;

    /**
     * Reads the arguments in pairs. For example, curve(0, 1, 2, 2) gives rate 1 at T0 and rate 2
     * at T0 plus two days.
     */
    private static InterestRateValue curve(double... dayAndRate) {
        InterestRateValue c = new InterestRateValue(Currency.USD);
        for (int i = 0; i < dayAndRate.length; i += 2) {
            c.addRate(new Expiry(T0 + (long) dayAndRate[i] * DAY), dayAndRate[i + 1]);
        }
        return c;
    }

    @Test
    void stepCurveHasOnePointPerDayHoldingEachRate() {
        // Rates at days 0, 2 and 4 give five daily points for days 0 to 4. Day 1 keeps rate 1, and
        // day 3 keeps rate 2.
        CurveSeries steps = new CurveSeries("f", () -> TermStructureDomainMode.DATE, curve(0, 1, 2, 2, 4, 3));
        steps.reload();
        assertEquals(5, steps.getItemCount(0));
        assertEquals(T0 + 3 * DAY, steps.getX(0, 3).longValue());
        assertEquals(1.0, steps.getYValue(0, 1));
        assertEquals(2.0, steps.getYValue(0, 3));
        assertEquals(3.0, steps.getYValue(0, 4));
        // A null curve reloads to an empty series.
        CurveSeries none = new CurveSeries("f", () -> TermStructureDomainMode.DATE, null);
        none.reload();
        assertEquals(0, none.getItemCount(0));
    }

    @Test
    void pointsAreByDateOrByIndexAsTheModeIsNow() {
        TermStructureDomainMode[] mode = { TermStructureDomainMode.DATE };
        ExpiryDomainSeries points = new ExpiryDomainSeries("r", () -> mode[0], curve(0, 1, 10, 2, 30, 4), true);
        points.reload();
        assertEquals(T0 + 10 * DAY, points.getX(0, 1).longValue());
        // The mode is changed without calling reload, yet the next x read already uses the index:
        // point 2 reads as 2.
        mode[0] = TermStructureDomainMode.CATEGORY;
        assertEquals(2, points.getX(0, 2).intValue());
    }

    @Test
    void rateTableBlanksPastTheEnd() {
        RateTableModel model = new RateTableModel();
        // rows is set directly, with no loading step.
        model.rows = List.of(new IntPair<>("01/02/2027", ""), new IntPair<>("02/02/2027", "1.25"));
        assertEquals("1.25", model.getValueAt(1, 1));
        // Row 5 is past the two rows, so an empty string is returned.
        assertEquals("", model.getValueAt(5, 0));
    }
}

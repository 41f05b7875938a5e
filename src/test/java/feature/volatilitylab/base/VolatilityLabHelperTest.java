package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import torlerel.TorleRelType;

/** The strikes a volatility chart shows: a fixed range, or three standard deviations of the expected move around the last price. */
class VolatilityLabHelperTest {

    private static int conid = 9700;

    private static Contract2 stock(double last, double impliedVol) {
        Contract2 c = new Contract2(conid++, "VLH", ColumnFilter.STOCK, "SMART", "USD");
        if (!Double.isNaN(last)) { // the price is read from the shared state
            c.getState().withKeepAlive(KeepAlivePreference.CACHE_IS_OK).update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, 100));
        }
        if (!Double.isNaN(impliedVol)) { // the volatility from the state as it is
            InstrumentState state = c.getState().withKeepAlive(KeepAlivePreference.AS_IS);
            state.setTickValue(TorleRelType.IMPLIED_VOLATILITY.getTickId(), impliedVol);
        }
        return c;
    }

    private static StrikeSelectionSetting setting(StrikeSelectionSetting.StrikeType type, double from, double to) {
        StrikeSelectionSetting s = new StrikeSelectionSetting();
        s.setStrikeType(type);
        s.setFrom(from);
        s.setTo(to);
        return s;
    }

    @Test
    void threeSigmaRangeIsTheExpectedMoveAroundTheLastPrice() {
        // the ids the server's catalog would give
        if (TorleRelType.IMPLIED_VOLATILITY.getTickId() < 0) {
            TorleRelType.setTickId(TorleRelType.IMPLIED_VOLATILITY.getName(), 106);
        }
        if (TorleRelType.IMPLIED_VOLATILITY_CLOSE.getTickId() < 0) {
            TorleRelType.setTickId(TorleRelType.IMPLIED_VOLATILITY_CLOSE.getName(), 107);
        }
        StrikeSelectionSetting sigma = setting(StrikeSelectionSetting.StrikeType.THREE_SIGMA, 0, 0);
        // no expiries: a year, so the move is 3 x 0.30
        double[] range = sigma.getStrikeRange(stock(100, 0.30), Collections.emptyList());
        assertEquals(10, range[0], 1e-9);
        assertEquals(190, range[1], 1e-9);

        // without a live volatility the closing one is used
        Contract2 closeOnly = stock(100, Double.NaN);
        closeOnly.getState().withKeepAlive(KeepAlivePreference.AS_IS).setTickValue(TorleRelType.IMPLIED_VOLATILITY_CLOSE.getTickId(), 0.10);
        range = sigma.getStrikeRange(closeOnly, Collections.emptyList());
        assertEquals(70, range[0], 1e-9);
        assertEquals(130, range[1], 1e-9);

        // no price or no volatility: every positive strike
        assertArrayEquals(new double[] {Double.MIN_VALUE, Double.MAX_VALUE},
                sigma.getStrikeRange(stock(Double.NaN, 0.30), Collections.emptyList()));
        assertArrayEquals(new double[] {Double.MIN_VALUE, Double.MAX_VALUE},
                sigma.getStrikeRange(stock(100, Double.NaN), Collections.emptyList()));
    }

    @Test
    void aRangeSettingGivesItsBoundsWithAnUnsetTopLeftOpen() {
        Contract2 c = stock(100, 0.30);
        assertArrayEquals(new double[] {90, 110},
                setting(StrikeSelectionSetting.StrikeType.RANGE, 90, 110).getStrikeRange(c, Collections.emptyList()));
        assertArrayEquals(new double[] {90, Double.MAX_VALUE},
                setting(StrikeSelectionSetting.StrikeType.RANGE, 90, Double.NaN).getStrikeRange(c, Collections.emptyList()));
        assertArrayEquals(new double[] {Double.MIN_VALUE, Double.MAX_VALUE},
                VolatilityLabHelper.getStrikeRange(null, c, Collections.emptyList()));
    }

    @Test
    void expectedMoveScalesAYearlyVolatilityToTheLatestExpiry() {
        Volatility yearly = new Volatility(0.30, Volatility.VolUnit.PerYear, 1);
        assertEquals(0.9, VolatilityLabHelper.getExpectedMove(yearly, null), 1e-9);
        // an expiry already past counts as one day
        assertEquals(0.9 * Math.sqrt(1 / 365.0), VolatilityLabHelper.getExpectedMove(yearly, Arrays.asList("20000103")), 1e-9);
        // the latest expiry sets the time, whatever the order
        double far = VolatilityLabHelper.getExpectedMove(yearly, Arrays.asList("20990115"));
        assertTrue(far > 0.9);
        assertEquals(far, VolatilityLabHelper.getExpectedMove(yearly, Arrays.asList("20990115", "20000103", "20500101")), 1e-6);
        assertEquals("20990115", VolatilityLabHelper.getLatestDate(Arrays.asList("20500101", "20990115", "20000103")));
        assertNull(VolatilityLabHelper.getLatestDate(Collections.emptyList()));

        // a daily volatility is first turned into a yearly one
        Volatility daily = new Volatility(0.01, Volatility.VolUnit.PerCalendarDay, 1);
        assertEquals(3 * 0.01 * Math.sqrt(365), VolatilityLabHelper.getExpectedMove(daily, null), 1e-9);
    }
}

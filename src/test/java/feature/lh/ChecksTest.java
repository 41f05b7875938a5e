package feature.lh;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import jutils.DateTime;
import trader.common.tag.Tags;

/** A contract's trading and liquid hours: which times trade, how two schedules combine and merge, and the day found next. */
class ChecksTest {
    private static final TimeZone NY = TimeZone.getTimeZone("America/New_York");

    private static DateTime at(TimeZone zone, int y, int m, int d, int hhmm) {
        DateTime t = new DateTime(zone);
        t.clear();
        t.setTimeZone(zone);
        t.set(y, m - 1, d, hhmm / 100, hhmm % 100, 0);
        t.getTimeInMillis();
        return t;
    }

    /** One day's sessions, each given as open and close times (HHmm), a close below the open meaning the day before. */
    private static PositionEntry day(TimeZone zone, int y, int m, int d, int... hours) {
        PositionEntry entry = new PositionEntry(at(zone, y, m, d, 0));
        for (int i = 0; i < hours.length; i += 2) {
            DateTime open = hours[i] < 0 ? at(zone, y, m, d - 1, -hours[i]) : at(zone, y, m, d, hours[i]);
            entry.add(new BaseParser(zone, open, at(zone, y, m, d, hours[i + 1])));
        }
        return entry;
    }

    private static Checks checks(TimeZone zone, PositionEntry[] trading, PositionEntry[] liquid) {
        return new Checks(zone, "c1", trading, liquid, null, 0);
    }

    @Test
    void scheduleAnswersWhetherATimeTradesAndFillsClosedLiquidDays() {
        Checks c = checks(NY, new PositionEntry[] {day(NY, 2024, 1, 2, 400, 2000), day(NY, 2024, 1, 3, 400, 2000), day(NY, 2024, 1, 4)},
                new PositionEntry[] {day(NY, 2024, 1, 2, 930, 1600), null, day(NY, 2024, 1, 4, 930, 1600)});
        assertFalse(c.isUnset());
        assertEquals("lh: 20240102:0930-1600 th: 20240102:0400-2000", c.toString());
        assertEquals("20240103:0400-2000", c.secondaryText(1), "a day without liquid hours takes the trading hours");
        assertEquals("20240104:CLOSED", c.secondaryText(2), "a closed trading day closes the liquid day too");
        assertTrue(c.containsAt(at(NY, 2024, 1, 2, 500), 0));
        assertFalse(c.containsSecondary(at(NY, 2024, 1, 2, 500)));
        assertTrue(c.containsSecondaryAt(at(NY, 2024, 1, 2, 920), 15), "a lead accepts times just before the open");
        assertFalse(c.containsAt(at(NY, 2024, 1, 2, 2000), 0), "the close is outside");

        Checks unset = Checks.newUnset();
        assertTrue(unset.isUnset() && unset.hasFlag());
        assertEquals(Tags.NO_LH.text(), unset.firstText());
        assertEquals(Tags.NO_TH.text(), unset.secondText());
        assertFalse(Checks.copyAllIsEmpty(Checks.EMPTY));
    }

    @Test
    void combinedSchedulesTradeOnlyWhenBothDo() {
        Checks a = checks(NY, new PositionEntry[] {day(NY, 2024, 1, 2, 930, 1600)}, new PositionEntry[] {day(NY, 2024, 1, 2, 930, 1600)});
        Checks b = checks(NY, new PositionEntry[] {day(NY, 2024, 1, 2, 800, 1200)}, new PositionEntry[] {day(NY, 2024, 1, 2, 800, 1200)});
        Checks both = Checks.combine(a, b);
        assertEquals("20240102:0930-1200", both.secondText());
        assertEquals("20240102:0930-1200", both.firstText());

        Checks twoDays = checks(NY, new PositionEntry[] {day(NY, 2024, 1, 2, 800, 1200), day(NY, 2024, 1, 3, 800, 1200)},
                new PositionEntry[] {day(NY, 2024, 1, 2, 800, 1200), day(NY, 2024, 1, 3, 800, 1200)});
        assertEquals("20240103:CLOSED", Checks.combine(a, twoDays).primaryText(1), "a day only one side lists is closed");
    }

    @Test
    void mergeAddsRemoteDaysAndMovesToTheRemoteZone() {
        TimeZone chicago = TimeZone.getTimeZone("America/Chicago");
        Checks local = checks(NY, new PositionEntry[] {day(NY, 2024, 1, 2, 930, 1600)}, new PositionEntry[] {day(NY, 2024, 1, 2, 930, 1600)});
        Checks remote = checks(chicago, new PositionEntry[] {day(chicago, 2024, 1, 2, 830, 1500), day(chicago, 2024, 1, 3, 830, 1500)},
                new PositionEntry[] {day(chicago, 2024, 1, 2, 830, 1500), day(chicago, 2024, 1, 3, 830, 1500)});
        local.mergeChecks(remote, false);
        assertEquals(2, local.primaryCount());
        assertEquals(1, local.primaryAt(0).size(), "the same session is not added twice");
        assertEquals("20240103:0930-1600", local.primaryText(1), "shown in the local zone");

        local.mergeChecks(remote, true);
        assertSame(chicago, local.getZone());
        assertEquals("0830-1500", local.primaryAt(1).get(0).toString(), "sessions are read in the new zone");
    }

    @Test
    void nextTradingDayAndJoinedDays() {
        PositionEntry[] days = {day(NY, 2020, 1, 2, 930, 1600), day(NY, 2099, 1, 2), day(NY, 2099, 1, 5, -1800, 1700)};
        Checks c = checks(NY, days, new PositionEntry[] {day(NY, 2020, 1, 2, 930, 1600), day(NY, 2099, 1, 2), day(NY, 2099, 1, 5, -1800, 1700)});
        assertArrayEquals(new int[] {2}, Checks.indexesOf(c, null, true), "past and closed days are skipped");
        assertNull(Checks.indexesOf(c, c.clone(), true), "the same next day on both sides gives none");
        assertEquals(2, c.findFrom(at(NY, 2024, 1, 1, 0).getTimeInMillis()).get(0));
        assertEquals("20200102:0930-1600;20990105:1800-1700", c.primaryString(true), "a closed day before a day opening the evening before is left out");
        assertEquals("20200102:0930-1600;20990105:1800-1700", c.secondaryString(false));
    }
}

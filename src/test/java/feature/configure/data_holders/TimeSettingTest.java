package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimeSettingTest {

    @Test
    void storedTimeIsReadBackWithItsHalfOfTheDay() {
        TimeSetting pm = TimeSetting.parse("09:30,PM");
        assertEquals("09:30", pm.getTime());
        assertFalse(pm.isAm());
        assertEquals("09:30,PM", pm.toString());
        assertEquals("11:45,PM", TimeSetting.parse(" 11:45 , pm ").toString());
        assertTrue(TimeSetting.parse("07:00,AM").isAm());
    }

    @Test
    void textWithoutAPeriodOrNoTextIsMorning() {
        assertEquals("07:15,AM", TimeSetting.parse("07:15").toString());
        assertEquals(",AM", TimeSetting.parse(null).toString());
        assertEquals("", TimeSetting.parse("  ").getTime());
    }

    @Test
    void subscriptionNamesSortIgnoringCaseAndStably() {
        List<String> names = new ArrayList<>(List.of("nyse", "Amex", "NYSE", "cboe"));
        names.sort(new SubscriptionNameComparator());
        assertEquals(List.of("Amex", "cboe", "NYSE", "nyse"), names);
    }
}

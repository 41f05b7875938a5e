package feature.formatter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/** A date text shown in the date format in force now, re-formatted when the setting or text changes. */
class FormattedValueTest {

    private static DateFormatSetting setting(DateOrder order) {
        return new DateFormatSetting(order, YearStyle.FOUR_DIGITS, MonthStyle.NUMBER);
    }

    @Test
    void showsTextInTheCurrentSettingAndFollowsChanges() {
        AtomicReference<DateFormatSetting> current = new AtomicReference<>(setting(DateOrder.DAY_MONTH_YEAR));
        FormattedValue value = new FormattedValue(current::get, "20261214");

        assertEquals(setting(DateOrder.DAY_MONTH_YEAR).formatWithPrefix("20261214"), value.toString());

        current.set(setting(DateOrder.YEAR_MONTH_DAY));
        assertEquals(setting(DateOrder.YEAR_MONTH_DAY).formatWithPrefix("20261214"), value.toString());
        assertEquals(value.toString().length(), value.length());

        assertEquals(setting(DateOrder.YEAR_MONTH_DAY).formatWithPrefix("20270105"), value.setText("20270105"));
        assertEquals("20270105", value.getText());
    }

    @Test
    void formatterAppliesOnlyWhenTheSettingChanges() {
        AtomicReference<DateFormatSetting> current = new AtomicReference<>(setting(DateOrder.DAY_MONTH_YEAR));
        AtomicInteger applied = new AtomicInteger();
        FormattedValue value = new FormattedValue(current::get, "20261214", s -> {
            applied.incrementAndGet();
            return s.withOptions(DateFormatOption.INCLUDE_HOUR_MINUTE);
        });

        assertTrue(value.supports(DateFormatOption.INCLUDE_HOUR_MINUTE));
        assertFalse(value.supports(DateFormatOption.INCLUDE_DAY_OF_WEEK));
        value.toString();
        value.toString();
        assertEquals(1, applied.get());

        current.set(setting(DateOrder.MONTH_DAY_YEAR));
        value.toString();
        assertEquals(2, applied.get());
    }

    @Test
    void equalityIgnoresTheSettingButOrderingUsesTheFormattedText() {
        AtomicReference<DateFormatSetting> current = new AtomicReference<>(setting(DateOrder.YEAR_MONTH_DAY));
        SettingLookup lookup = current::get;
        FormattedValue a = new FormattedValue(lookup, "20261214");
        FormattedValue b = new FormattedValue(lookup, "20261214");
        FormattedValue later = new FormattedValue(lookup, "20270101");

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, later);
        assertTrue(a.compareTo(later) < 0);
        assertEquals(0, a.compareTo(b));
    }
}

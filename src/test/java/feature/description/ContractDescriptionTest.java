package feature.description;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.formatter.DateFormatOption;
import feature.formatter.DateFormatSetting;
import feature.formatter.DateOrder;
import feature.formatter.MonthStyle;
import feature.formatter.SettingLookup;
import feature.formatter.YearStyle;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The text of a contract's description: its name, the expiry time suffix when times are shown, and the expired label. */
class ContractDescriptionTest {

    private DateFormatSetting current = new DateFormatSetting(DateOrder.MONTH_DAY_YEAR, YearStyle.TWO_DIGITS, MonthStyle.SHORT_NAME);
    private final SettingLookup lookup = () -> current;

    private static Contract2 future(String expiry) {
        Contract2 c = new Contract2(880101, "ES", ColumnFilter.lookup("FUT"), "CME", "USD");
        c.setExpiry(expiry);
        return c;
    }

    @Test
    void theSuffixFollowsTheTimeOptionOfTheSettingAndTheContract() {
        ContractDescription timed = new ContractDescription("ES  Mar20 '27", lookup,
                DateValue$ExpirationDisplayMode.NONE, "16:00 CT", future("20270320 16:00"), true);
        assertEquals("ES Mar20 '27 16:00 CT", timed.toString(), "a contract with an expiry time shows hours and minutes");

        ContractDescription dayOnly = new ContractDescription("ES Mar20 '27", lookup,
                DateValue$ExpirationDisplayMode.NONE, "16:00 CT", future("20270320"), true);
        assertEquals("ES Mar20 '27", dayOnly.toString());

        current = current.withOptions(DateFormatOption.INCLUDE_HOUR_MINUTE); // the user turns times on
        assertEquals("ES Mar20 '27 16:00 CT", dayOnly.toString(), "the changed setting is picked up");
        assertEquals(dayOnly, new ContractDescription("ES Mar20 '27"));
    }

    @Test
    void expiredDescriptionsAreLabelledRedOnlyWhenDelayed() {
        String expired = Tags.EXPIRED.getName().toUpperCase();
        assertEquals("ES <font color='red'>" + expired + "</font>", new ContractDescription("ES", lookup,
                DateValue$ExpirationDisplayMode.SHOW_EXPIRED_TWS, null, null, true).toString());
        assertEquals("ES " + expired, new ContractDescription("ES", lookup,
                DateValue$ExpirationDisplayMode.SHOW_EXPIRED_BACKEND, null, null, false).toString());
        assertEquals("ES", new ContractDescription("ES", lookup,
                DateValue$ExpirationDisplayMode.NONE, "ignored", null, false).toString());
    }
}

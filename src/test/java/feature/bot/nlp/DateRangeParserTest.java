package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Locale;
import org.junit.jupiter.api.Test;

/** Turning the date and time words of a query into one date. */
class DateRangeParserTest {

    @Test
    void twelvePmIsNoon() throws Exception {
        BaseOrderSetting settings = new BaseOrderSetting().setTime("12pm");
        assertEquals(12, new DateRangeParser(settings).parse(Locale.US, false).get(Calendar.HOUR_OF_DAY));
    }
}

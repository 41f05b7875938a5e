/*
 * Builds number and durationType records, runs BotParsingUtilities.numericParser over them, and
 * checks the parsed unit, the contender text, the resolved amount, and what applyToCommand sets on
 * a ChartCommand.
 */
package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.bot.BotException;
import feature.bot.statemachine.commands.ChartCommand;
import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** A duration in a chart query ("last 3 days") read from the bot's reply and applied to a chart. */
class NumericParserTest {

    /**
     * Passing null for either field leaves its key out of the record.
     */
    private static NumericParser parse(String number, String unit) throws BotException {
        JSONObject json = new JSONObject();
        if (number != null)
            json.put("number", number);
        if (unit != null)
            json.put("durationType", unit);
        return BotParsingUtilities.numericParser.parse(json);
    }

    @Test
    void aDurationSetsTheChartSpanAndPeriod() throws BotException {
        NumericParser duration = parse("3", "DAY");
        assertEquals("3 DAY", duration.contenderString());
        assertTrue(NumericParser.hasDurationType(duration));

        ChartCommand command = new ChartCommand();
        duration.applyToCommand(command);
        assertEquals(TimePeriod.of(3, TimeScale.DAY), command.getTimePeriod());
        // Rounding the span to whole days still gives 3 if a clock change adds or removes an hour.
        long span = command.getEndDate().millis() - command.getStartDate().millis();
        assertEquals(3, Math.round(span / (double) TimeUnit.DAYS.toMillis(1)));
    }

    @Test
    void unitNamesAreMatchedIgnoringCaseAndUnknownOnesAreDropped() throws BotException {
        assertEquals(TimeData$DurationType.WEEK, parse("2", "week").getDurationType());
        // Case and surrounding blanks are ignored. An unknown unit such as fortnight is dropped,
        // leaving only the number in the contender text.
        assertEquals(TimeData$DurationType.HOUR, parse("2", " Hour ").getDurationType());

        NumericParser unknown = parse("2", "fortnight");
        assertNull(unknown.getDurationType());
        assertFalse(NumericParser.hasDurationType(unknown));
        assertEquals("2", unknown.contenderString());
        assertFalse(NumericParser.hasDurationType(null));
    }

    @Test
    void aMissingOrUnreadableNumberCountsAsOneUnitAndIsNotShown() throws BotException {
        NumericParser noNumber = parse(null, "MONTH");
        // A missing, non-numeric or zero number resolves to 1, while 12 stays 12; an absent number
        // also leaves the contender text empty.
        assertEquals(1, noNumber.resolveAmount());
        assertEquals("", noNumber.contenderString());
        assertEquals(1, parse("abc", "MONTH").resolveAmount());
        assertEquals(1, parse("0", "MONTH").resolveAmount());
        assertEquals(12, parse("12", "MONTH").resolveAmount());

        // Plain text in place of a JSON record throws.
        assertThrows(BotException.class, () -> BotParsingUtilities.numericParser.parse("3 days"));
    }
}

/*
 * Checks that updateChartLength, called on the current month's TimeData$MonthOfYear constant, puts
 * the chart's start date in the current year.
 */
package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.bot.statemachine.commands.ChartCommand;
import java.time.LocalDate;
import java.util.Calendar;
import org.junit.jupiter.api.Test;

/** Charting a named month, as the chart command asks for it. */
class MonthOfYearTest {

    @Test
    void monthThatHasBegunIsChartedInThisYear() {
        LocalDate today = LocalDate.now();
        ChartCommand chart = new ChartCommand();
        // Indexing by month value minus one relies on the constants being declared in calendar
        // order, starting with January.
        TimeData$MonthOfYear.values()[today.getMonthValue() - 1].updateChartLength(chart);
        assertEquals(today.getYear(), chart.getStartDate().get(Calendar.YEAR));
    }
}

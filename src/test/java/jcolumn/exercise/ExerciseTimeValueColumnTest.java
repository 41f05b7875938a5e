/*
 * Tests check the time value of options built by InTheMoneyColumnTest.followed, whose underlying
 * last traded at 100: the option's last less its in-the-money amount. A call with strike 95 and
 * last 7 is 5 in the money, so its time value is 7 - 5 = 2. Each helper call also uses conid + 1
 * for the underlying, so the ids here are two apart.
 */
package jcolumn.exercise;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.optionexercise.data.ExerciseRow;
import trader.common.tag.Tags;

/** The exercise time value column shows what a followed option's price holds above its value in the money. */
class ExerciseTimeValueColumnTest {

    @Test
    void showsThePriceAboveTheAmountInTheMoney() {
        ExerciseTimeValueColumn column = new ExerciseTimeValueColumn();
        ExerciseRow call = InTheMoneyColumnTest.followed(9511, 'C', 95, 7);
        // getValue returns text, so it is parsed before the numeric comparison.
        assertEquals(2.0, Double.parseDouble((String) column.getValue(call)), "7 over the 5 in the money");
        assertEquals(2.0, column.computeValue(call));
        // An option whose last is Double.MAX_VALUE has no display value and keeps MAX_VALUE as its
        // computed value.
        ExerciseRow noPrice = InTheMoneyColumnTest.followed(9513, 'C', 95, Double.MAX_VALUE);
        assertNull(column.getValue(noPrice));
        assertEquals(Double.MAX_VALUE, column.computeValue(noPrice));
    }

    @Test
    void theCellTooltipExplainsTheTimeValue() {
        ExerciseTimeValueColumn column = new ExerciseTimeValueColumn();
        ExerciseRow call = InTheMoneyColumnTest.followed(9515, 'C', 95, 7);
        // The tooltip is the same fixed text whatever the row; the other arguments are null.
        assertEquals(Tags.EXERCISE_TIME_VALUE_TOOLTIP.getText(), column.getToolTip(null, call, null));
    }
}

/*
 * The helpers build an option whose underlying last traded at 100, subscribe it to the session's
 * in-the-money feed with an empty listener, and wrap it in an ExerciseRow. The tests check the
 * shown text, the computed value and the cell background, which takes the session colour scheme's
 * positive colour for an option in the money and its negative colour otherwise. Summary rows show
 * fixed text and compute 0. Options the feed does not follow, and rows without a contract, show
 * nothing.
 */
package jcolumn.exercise;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import feature.exercise.feed.InTheMoneyListener;
import feature.exercise.feed.InTheMoneyManager;
import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.data.OptionExerciseRow$RowType;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The in-the-money column shows how far a followed option is in the money and colours the cell by it. */
class InTheMoneyColumnTest {

    /** An option followed by the session's in-the-money feed, its underlying last traded at 100. */
    static ExerciseRow followed(int conid, char right, double strike, double optionLast) {
        // The underlying takes conid + 1, so callers pass ids at least two apart to keep contracts
        // distinct.
        Contract2 underlying = new Contract2(conid + 1, "UND" + conid, ColumnFilter.STOCK, "SMART", "USD");
        // Last price 100, size 5; every in-the-money amount in these tests is measured from this
        // price.
        underlying.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(100, 5));
        Contract2 option = new Contract2(conid, "OPT" + conid, ColumnFilter.OPT, "SMART", "USD");
        option.setUnderlying(underlying);
        option.setStrike(strike);
        option.setRight(right);
        // The option's own last price, which the time value is computed from.
        option.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(optionLast, 1));
        // The empty listener exists only to make the subscription, so that the feed follows this
        // option.
        InTheMoneyManager.of(ClientContext.getInstance()).subscribe(option, (InTheMoneyListener) info -> { });
        return row(OptionExerciseRow$RowType.LONG_POSITION, option);
    }

    static ExerciseRow row(OptionExerciseRow$RowType type, Contract2 contract) {
        // Builds a row of any type over any contract, null included, without subscribing it to the
        // feed.
        return new ExerciseRow(type, contract) { };
    }

    @Test
    void showsTheAmountInTheMoneyAndColoursTheCellByIt() {
        InTheMoneyColumn column = new InTheMoneyColumn();
        ExerciseRow call = followed(9501, 'C', 95, 7);
        ExerciseRow put = followed(9503, 'P', 95, 1);
        // A call with strike 95 under 100 is 5 in the money.
        assertEquals(5.0, Double.parseDouble((String) column.getValue(call)));
        assertEquals(5.0, column.computeValue(call));
        // A put with strike 95 when the underlying is at 100 shows 0, not a negative amount.
        assertEquals(0.0, Double.parseDouble((String) column.getValue(put)), "out of the money");

        JLabel cell = new JLabel();
        column.prepareRenderer(call, false, cell);
        Color positive = ClientContext.getInstance().getPreferences().getColorScheme().getPositiveColor();
        assertEquals(positive, cell.getBackground());
        // The same label is reused, so the second call has to replace the background set by the
        // first.
        column.prepareRenderer(put, false, cell);
        assertEquals(ClientContext.getInstance().getPreferences().getColorScheme().getNegativeColor(), cell.getBackground());
    }

    @Test
    void summaryRowsAndOptionsNotFollowedShowNoAmount() {
        // Creates the session's feed first, so the null values below concern an option the feed
        // does not follow.
        InTheMoneyManager.of(ClientContext.getInstance()); // the session's feed
        InTheMoneyColumn column = new InTheMoneyColumn();
        Contract2 option = new Contract2(9505, "OPT9505", ColumnFilter.OPT, "SMART", "USD");
        ExerciseRow total = row(OptionExerciseRow$RowType.TOTAL, option);
        assertEquals(Tags.SUMMARY_ROW_VALUE.getText(), column.getValue(total));
        assertEquals(0.0, column.computeValue(total), "summary rows sort as 0");
        ExerciseRow notFollowed = row(OptionExerciseRow$RowType.LONG_POSITION, option);
        assertNull(column.getValue(notFollowed));
        assertEquals(Double.MAX_VALUE, column.computeValue(notFollowed));
        // A row with no contract shows nothing either.
        assertNull(column.getValue(row(OptionExerciseRow$RowType.LONG_POSITION, null)));
    }
}

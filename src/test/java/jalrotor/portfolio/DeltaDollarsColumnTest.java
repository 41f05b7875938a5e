/*
 * Renders the delta dollars column into a label for a one-position row, feeding the aggregate
 * value in through the position stub. The label text is then compared with the shared amount
 * formatter or the not-available tag. Each render builds and destroys its own model, so the two
 * tests share no state.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jalrotor.AccountNames;
import jalrotor.PortfolioType;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;
import talrenex.calc.CalcResult;
import trader.common.tag.Tags;

/** The delta dollars column shows the position's aggregate total, not available where the total is undefined. */
class DeltaDollarsColumnTest {

    /**
     * The label starts as "before", so a column that left it untouched would fail both tests. The
     * model is destroyed in finally even when rendering throws.
     */
    private static JLabel render(CalcResult total) {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            jclient.Contract2 c = new jclient.Contract2(7, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
            // The contract is given both as the getContract and the getEc answer, so whichever one
            // the row consults gives the same object.
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of("getAggregateValue", total,
                    "getContract", c, "getEc", c)), model, c, null);
            JLabel cell = new JLabel("before");
            new DeltaDollarsColumn().renderCell(model, row, cell, false, false);
            return cell;
        } finally {
            model.destroy();
        }
    }

    @Test
    void theAggregateTotalIsShownAsAnAmount() {
        assertEquals(AccountNames.formatValue(12345.5), render(new CalcResult(12345.5)).getText());
    }

    @Test
    void anUndefinedTotalReadsNotAvailable() {
        assertEquals(Tags.NOT_AVAILABLE.getText(), render(CalcResult.UNDEFINED).getText());
    }
}

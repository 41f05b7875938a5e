/*
 * Renders the last-to-liquidate column for rows whose position stub answers hasPosition,
 * isZeroPosition and getColumnFilter, then reads the label's text and foreground. A held, non-zero
 * stock reads held in the border color. A zero position reads not held. An unavailable column
 * filter reads not available even though the position is held.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;
import trader.common.tag.Tags;

/** The last-to-liquidate column: held or not held, and not available where the position's record is unavailable. */
class LastLiquadateColumnTest {

    /**
     * A fresh model is made for each render and destroyed in finally. The label starts blank, so
     * any text it shows comes from the column.
     */
    private static JLabel render(Map<String, Object> answers) {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            jclient.Contract2 c = new jclient.Contract2(7, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(answers), model, c, null);
            JLabel cell = new JLabel();
            new LastLiquadateColumn().renderCell(model, row, cell, false, false);
            return cell;
        } finally {
            model.destroy();
        }
    }

    @Test
    void aHeldPositionIsMarkedHeldInTheHeldColours() {
        JLabel held = render(Map.of("hasPosition", true, "isZeroPosition", false, "getColumnFilter", ColumnFilter.STOCK));
        assertEquals(Tags.HELD.getText(), held.getText());
        assertEquals(jalrotor.base.UiStyle.getBorderColor(), held.getForeground());

        // Only isZeroPosition differs from the held case, so this isolates the zero check from
        // hasPosition.
        JLabel flat = render(Map.of("hasPosition", true, "isZeroPosition", true, "getColumnFilter", ColumnFilter.STOCK));
        assertEquals(Tags.NOT_HELD.getText(), flat.getText(), "a zero position is not held");
    }

    @Test
    void anUnavailableRecordReadsNotAvailable() {
        // The answers match the held case except for the UNAVAILABLE filter, so this shows the
        // filter check takes precedence over the held result.
        JLabel cell = render(Map.of("hasPosition", true, "isZeroPosition", false, "getColumnFilter", ColumnFilter.UNAVAILABLE));
        assertEquals(Tags.NOT_AVAILABLE.getText(), cell.getText());
    }
}

/*
 * Renders the drill-down column for a stock row whose stub answers matchesContract with the given
 * flag, with the row's selection set, and compares the text with the drill-down markers. The
 * drillDownAvailable flag lives in the global client context. It is turned on for the first checks
 * and off in finally, and the last check runs after that.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;

/** The drill-down column marks a position of the row's account as collapsed, or expanded while selected, where drill-down is offered. */
class SLBExpandCollapseColumnTest {

    private static String render(boolean ofTheAccount, boolean selected) {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 stock = new Contract2(969_201, "SLB", ColumnFilter.STOCK, "SMART", "USD");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of("getContract", stock, "getEc", stock,
                    "matchesContract", ofTheAccount)), model, stock, null);
            // Selection decides whether an account's position shows the expanded or the collapsed
            // marker.
            row.setSelected(selected);
            JLabel cell = new JLabel("before");
            new SLBExpandCollapseColumn().renderCell(model, row, cell, false, false);
            return cell.getText();
        } finally {
            model.destroy();
        }
    }

    @Test
    void aPositionOfTheAccountGetsTheMarkerOfItsState() {
        ClientContext.instance().setEnabled("drillDownAvailable", true);
        try {
            assertEquals(DrillDownState.COLLAPSED.strValue(), render(true, false));
            assertEquals(DrillDownState.EXPANDED.strValue(), render(true, true));
            assertEquals("", render(false, false), "no marker for a position of another account");
        } finally {
            // The flag is switched off here, so it does not stay on for other tests, and the final
            // check depends on it being off.
            ClientContext.instance().setEnabled("drillDownAvailable", false);
        }
        assertEquals("", render(true, false), "no marker where drill-down is not offered");
    }
}

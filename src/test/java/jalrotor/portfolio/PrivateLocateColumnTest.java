/*
 * Renders the private locate column and the available-for-lending column for a stock row, and
 * compares the label text. render merges the given answers with the contract before building the
 * row. Each label starts as "before", so an empty result shows that the column cleared it.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jalrotor.AccountNames;
import jalrotor.PortfolioType;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;

/** The private locate and stock position columns: a count or size where there is one, a blank cell where there is none. */
class PrivateLocateColumnTest {

    private static String render(PortfolioTableColumn column, Map<String, Object> answers) {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 stock = new Contract2(968_101, "PLC", ColumnFilter.STOCK, "SMART", "USD");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(merge(answers, stock)), model, stock, null);
            JLabel cell = new JLabel("before");
            column.renderCell(model, row, cell, false, false);
            return cell.getText();
        } finally {
            model.destroy();
        }
    }

    /**
     * Map.of gives an immutable map, so the answers are copied before adding to them. The contract
     * entries overwrite any given under the same names.
     */
    private static Map<String, Object> merge(Map<String, Object> answers, Contract2 stock) {
        java.util.HashMap<String, Object> all = new java.util.HashMap<>(answers);
        all.put("getContract", stock);
        all.put("getEc", stock);
        return all;
    }

    @Test
    void theLocatedCountShowsAndNoneLeavesTheCellBlank() {
        // A count of 1200 is formatted as a quantity, while 0 leaves the cell blank.
        assertEquals(AccountNames.formatQuantity(1200L), render(new PrivateLocateColumn(), Map.of("getPositionCount", 1200)));
        assertEquals("", render(new PrivateLocateColumn(), Map.of("getPositionCount", 0)));
    }

    @Test
    void theStockPositionShowsOnlyALongSize() {
        // The lending column formats the size as a double with format, not formatQuantity. A long
        // 300 shows, while a short -300 leaves the cell blank.
        assertEquals(AccountNames.format(300.0),
                render(new AvailableForLendingColumn(), Map.of("getQuantity", new jutils.Quantity(300))));
        assertEquals("", render(new AvailableForLendingColumn(), Map.of("getQuantity", new jutils.Quantity(-300))), "a short position has nothing to lend");
    }
}

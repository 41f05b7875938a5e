/*
 * Builds a full portfolio table on the Swing event thread and asks its header's default renderer
 * for labels. It checks which column carries the ascending or descending sort icon as the model's
 * sort changes. Labels are requested one after another, so the icon must be set or cleared on each
 * call rather than kept from the previous column.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;

/** The portfolio header marks the column the rows are sorted by with the sort direction's icon. */
class PortfolioCellRendererTest {

    /**
     * Row -1 asks for the header cell; the "title" value has no effect on the icon.
     */
    private static JLabel header(PortfolioTable table, int column) {
        return (JLabel) table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, "title", false, false, -1, column);
    }

    @Test
    void sortedColumnGetsTheDirectionIconAndOthersNone() throws Exception {
        // invokeAndWait runs the whole body on the event thread. A failed assertion comes back
        // wrapped in an exception, which the throws clause lets fail the test.
        SwingUtilities.invokeAndWait(() -> {
            PortfolioTable table = PortfolioTables.create(null, null, PortfolioType.IB, PortfolioKey.EXPANDED, 5, true);
            try {
                PositionTableModel model = table.portfolioTableModel();
                // Takes the id of the column shown at index 1, so that sortBy targets the header
                // that is rendered next.
                int id = ((PortfolioTableColumn) model.getColumnLayout().getColumn(1)).getColumnId();
                assertNotNull(PortfolioTable.getSortAscIcon());

                model.sortBy(true, id);
                JLabel sorted = header(table, 1);
                assertSame(PortfolioTable.getSortAscIcon(), sorted.getIcon());
                // LEFT places the text to the left of the sort icon.
                assertEquals(SwingConstants.LEFT, sorted.getHorizontalTextPosition());
                assertNull(header(table, 2).getIcon(), "a reused label loses the icon on another column");

                model.sortBy(false, id);
                assertSame(PortfolioTable.getSortDescIcon(), header(table, 1).getIcon());

                // Sorting alphabetically drops the column sort, so no header should carry an icon.
                model.sortAlphabetically();
                assertNull(header(table, 1).getIcon(), "no icon once the rows are not sorted by a column");
            } finally {
                table.destroy();
            }
        });
    }
}

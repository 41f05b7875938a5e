/*
 * Checks the indent PortfolioPartitionRenderer gives the rows of a PartitionTableModel. The indent
 * depends on the depth stored in each row's state once the row is added to the table's row tree.
 * The expected indent is INDENT_PADDING plus one icon-factory step per level below the first order
 * row, and rows outside the tree or at its top stay at depth 0. All row work runs on the Swing
 * event thread through onEdt.
 */
package feature.partitions.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** How far an order row of the partition table is indented, by how deep it hangs in the tree. */
class DepthPartitionStateTest {

    private static final Contract2 CONTRACT = new Contract2(5150, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
    /**
     * The cast tells the compiler which constructor the null argument is meant for.
     */
    private final PartitionTableModel page = new PartitionTableModel((Layout) null) { };

    private LeafPartitionRow order() {
        return page.createLeafRow(new Order(CONTRACT, "U1"), CONTRACT);
    }

    private AccountRow position() {
        return new AccountRow(page, new Position(new AccountSpec("U1"), 5150, CONTRACT));
    }

    /** The rows are built on the event thread only, as in the running program. */
    private static void onEdt(Runnable body) throws Exception {
        // invokeAndWait blocks until the body has run on the event thread. Anything the body
        // throws comes back wrapped in an InvocationTargetException, so a failed assertion still
        // fails the test.
        javax.swing.SwingUtilities.invokeAndWait(body);
    }

    @Test
    void orderRowsAreIndentedOneStepPerLevelBelowTheirPosition() throws Exception {
        onEdt(() -> {
            AccountRow position = position();
            LeafPartitionRow order = order();
            LeafPartitionRow child = order();
            LeafPartitionRow grandChild = order();
            page.getRows().addRow(position);
            page.getRows().addChild(position, order);
            page.getRows().addChild(order, child);
            page.getRows().addChild(child, grandChild);

            PortfolioPartitionRenderer renderer = page.getPartitionRenderer();
            int step = renderer.iconFactory().indentWidth();
            // Worked example: the order hangs one level under the position and gets only the
            // padding, the child one step more, the grandchild two. With a step of 16 that reads
            // padding, padding+16, padding+32.
            assertEquals(PortfolioPartitionRenderer.INDENT_PADDING, renderer.getIndent(order));
            assertEquals(PortfolioPartitionRenderer.INDENT_PADDING + step, renderer.getIndent(child));
            assertEquals(PortfolioPartitionRenderer.INDENT_PADDING + 2 * step, renderer.getIndent(grandChild));
        });
    }

    @Test
    void rowsOutsideOrAtTheTopOfTheTreeAreNotIndented() throws Exception {
        onEdt(() -> {
            // A row never added to the table has depth 0.
            assertEquals(0, order().getState().getDepth(), "not yet in the table");
            LeafPartitionRow topLevel = order();
            page.getRows().addRow(topLevel);
            assertEquals(0, topLevel.getState().getDepth());
            // Depth stays 0 after the row is removed as well.
            page.getRows().remove(topLevel);
            assertEquals(0, topLevel.getState().getDepth());
        });
    }
}

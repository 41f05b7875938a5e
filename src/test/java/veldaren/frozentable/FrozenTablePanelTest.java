package veldaren.frozentable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

import jclient.CustomTable;
import jclient.DefaultFrozenCustomTable;

/** A table shown with its left and right frozen columns in three panes that scroll together. */
class FrozenTablePanelTest {

    /** A main table over 40 rows with both frozen tables, each showing the same rows. */
    private static final class Table extends CustomTable {
        final DefaultFrozenCustomTable left = frozen(FrozenTableLocation.LEFT), right = frozen(FrozenTableLocation.RIGHT);

        Table() {
            super(new DefaultTableModel(40, 4));
            setPreferredScrollableViewportSize(new Dimension(200, 100));
        }

        private DefaultFrozenCustomTable frozen(FrozenTableLocation side) {
            DefaultFrozenCustomTable t = new DefaultFrozenCustomTable(this, null, side);
            t.setModel(getModel());
            t.setPreferredScrollableViewportSize(new Dimension(100, 100));
            return t;
        }

        @Override
        public DefaultFrozenCustomTable getLeftFrozenTable() { return left; }

        @Override
        public DefaultFrozenCustomTable getRightFrozenTable() { return right; }
    }

    /** A panel on a table with one frozen column on each side. */
    private static FrozenTablePanel panel(Table table) {
        table.left.addColumn(new TableColumn(0, 100));
        table.right.addColumn(new TableColumn(3, 100));
        return new FrozenTablePanel(table);
    }

    @Test
    void panesSitSideBySideAndTheRightOneTakesTheSlack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FrozenTablePanel panel = panel(new Table());
            panel.getHorizontalScrollBar().setVisible(true);
            int bar = panel.getHorizontalScrollBar().getPreferredSize().height;
            panel.setSize(600, 150);
            panel.doLayout();
            // frozen panes end level with the main viewport, above main's horizontal bar
            assertEquals(new Rectangle(0, 0, 100, 150 - bar), panel.getLeftScrollPane().getBounds());
            assertEquals(new Rectangle(100, 0, 200, 150), panel.getMainScrollPane().getBounds());
            assertEquals(new Rectangle(300, 0, 300, 150 - bar), panel.getRightScrollPane().getBounds());

            // too narrow for the frozen panes: they share the width and the main pane gets none
            panel.setSize(200, 150);
            panel.doLayout();
            Rectangle left = panel.getLeftScrollPane().getBounds(), right = panel.getRightScrollPane().getBounds();
            assertEquals(0, panel.getMainScrollPane().getWidth());
            assertEquals(left.width, right.x);
            assertTrue(left.width + right.width >= 199 && left.width + right.width <= 200, left + " " + right);
        });
    }

    @Test
    void onlyOneVerticalBarShowsAsColumnsComeAndGo() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Table table = new Table();
            FrozenTablePanel panel = new FrozenTablePanel(table);
            JScrollPane left = panel.getLeftScrollPane(), main = panel.getMainScrollPane();
            assertFalse(main.getVerticalScrollBar().isPreferredSizeSet(), "no frozen columns: main keeps its bar");
            table.right.addColumn(new TableColumn(3, 80));
            assertEquals(new Dimension(0, 0), main.getVerticalScrollBar().getPreferredSize());
            table.left.addColumn(new TableColumn(0, 80));
            assertEquals(new Dimension(0, 0), left.getVerticalScrollBar().getPreferredSize());
            assertSame(panel.getRightScrollPane().getVerticalScrollBar(), panel.getVerticalScrollBar());

            // a column model put in later is followed as well
            DefaultTableColumnModel columns = new DefaultTableColumnModel();
            table.right.setColumnModel(columns);
            main.getVerticalScrollBar().setPreferredSize(null);
            columns.addColumn(new TableColumn(2, 80));
            assertEquals(new Dimension(0, 0), main.getVerticalScrollBar().getPreferredSize());
        });
    }

    @Test
    void scrollingOnePaneMovesTheOthers() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FrozenTablePanel panel = panel(new Table());
            panel.setSize(600, 150);
            panel.doLayout();
            JScrollPane left = panel.getLeftScrollPane(), main = panel.getMainScrollPane(), right = panel.getRightScrollPane();
            for (JScrollPane p : new JScrollPane[] { left, main, right }) {
                p.doLayout();
            }
            main.getVerticalScrollBar().setValue(50);
            new MainComponentListener(panel).componentResized(null);
            assertEquals(50, left.getVerticalScrollBar().getValue());
            assertEquals(50, right.getVerticalScrollBar().getValue());
            left.getVerticalScrollBar().setValue(80);
            new LeftScrollSyncListener(panel).componentMoved(null);
            assertEquals(80, main.getVerticalScrollBar().getValue());
            assertEquals(80, right.getVerticalScrollBar().getValue());
            right.getVerticalScrollBar().setValue(30);
            new RightScrollSyncListener(panel).componentMoved(null);
            assertEquals(30, main.getVerticalScrollBar().getValue());
            assertEquals(30, left.getVerticalScrollBar().getValue());
        });
    }

    @Test
    void frozenPanesNeverScrollSideways() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Table table = new Table();
            FrozenTablePanel panel = new FrozenTablePanel(table);
            assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, panel.getLeftScrollPane().getHorizontalScrollBarPolicy());
            assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, panel.getRightScrollPane().getHorizontalScrollBarPolicy());
            panel.setHorizontalScrollPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS, panel.getMainScrollPane().getHorizontalScrollBarPolicy());
            // back to as-needed: rows changing under column-less frozen tables leave main's bar as needed
            panel.setHorizontalScrollPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            ((DefaultTableModel) table.getModel()).addRow(new Object[4]);
            assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, panel.getMainScrollPane().getHorizontalScrollBarPolicy());
        });
    }
}

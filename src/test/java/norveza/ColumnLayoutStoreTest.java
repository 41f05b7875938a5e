package norveza;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

import jtable.basic.ColumnLayout2;
import trader.common.tag.Tags;

/** The click trader keeps its column widths as ratios per column layout, saves them in the pane settings and puts them back. */
class ColumnLayoutStoreTest {

    private static TableColumn column(String header, int width) {
        TableColumn c = new TableColumn(0, width);
        c.setHeaderValue(header);
        c.setWidth(width);
        return c;
    }

    private static DefaultTableColumnModel model(int bid, int tagged, int ask) {
        DefaultTableColumnModel m = new DefaultTableColumnModel();
        m.addColumn(column("Bid", bid));
        m.addColumn(column(Tags.TAGGED.getLabel() + " Orders", tagged));
        m.addColumn(column("Ask", ask));
        return m;
    }

    private static ClickTraderTable table(PaneState pane, DefaultTableColumnModel m, int width) {
        ClickTraderTable t = new ClickTraderTable(new ClickTraderContext2(pane, new ColumnLayout2()));
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        t.setColumnModel(m);
        t.setSize(width, 300);
        return t;
    }

    private static int width(DefaultTableColumnModel m, int i) {
        return m.getColumn(i).getWidth();
    }

    @Test
    void savedWidthsComeBackAsTheSameShareOfTheTableInANewPane() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PaneState pane = new PaneState(null, null, null, null, null);
            DefaultTableColumnModel m = model(480, 200, 320);
            ColumnLayoutStore store = new ColumnLayoutStore(pane);
            store.storeLayout(m, table(pane, m, 1000), true);
            store.saveLayouts();
            String saved = pane.getSettings().getColumnLayouts();
            assertTrue(saved.startsWith("Bid+Ask+"), saved);
            assertTrue(saved.contains("Bid-0.6") && saved.contains("Ask-0.4"), saved);

            // another pane with the saved settings, its columns dragged to other widths and a wider table
            PaneState pane2 = new PaneState(null, null, null, null, null);
            pane2.getSettings().setColumnLayouts(saved);
            DefaultTableColumnModel m2 = model(100, 200, 100);
            ColumnLayoutStore store2 = new ColumnLayoutStore(pane2);
            store2.restoreLayouts();
            store2.applyLayout(m2, table(pane2, m2, 1200), true, false, false);
            assertEquals(600, width(m2, 0));
            assertEquals(200, width(m2, 1));
            assertEquals(400, width(m2, 2));
        });
    }

    @Test
    void aTableNotYetLaidOutGetsItsWidthsWhenItIsSized() throws Exception {
        DefaultTableColumnModel m = model(50, 200, 50);
        ClickTraderTable[] t = new ClickTraderTable[1];
        SwingUtilities.invokeAndWait(() -> {
            PaneState pane = new PaneState(null, null, null, null, null);
            pane.getSettings().setColumnLayouts("Bid+Ask+" + jutils.StringUtils.SUFFIX_MARK + ":Bid-0.25,Ask-0.75");
            ColumnLayoutStore store = new ColumnLayoutStore(pane);
            store.restoreLayouts();
            t[0] = table(pane, m, 0);
            store.applyLayout(m, t[0], true, false, false);
            assertEquals(50, width(m, 0));
            t[0].setSize(600, 300);
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(100, width(m, 0));
            assertEquals(300, width(m, 2));
        });
    }
}

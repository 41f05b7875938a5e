package feature.mdbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;
import jclient.record.KeepAlivePreference;
import jtable.basic.TablePane;
import jtable.basic.TableView;
import jtable.jtsrow.BaseRow;
import jtable.overline.Overline;
import jtable.overline.OverlineBuilder;
import jtable.overline.OverlineDataType;

/** The market data overlines of a table: found per row, and all taken off the table when cleared. */
class MarketDataOverlineProviderTest {

    /** An overline bar over the table, noting when it is destroyed. */
    @SuppressWarnings({ "rawtypes", "serial" })
    private static final class Bar extends JComponent implements Overline {
        final OverlineDataType type;
        boolean destroyed;
        Bar(OverlineDataType type) { this.type = type; }
        @Override public OverlineDataType getDataType() { return type; }
        @Override public OverlineBuilder getBuilder() { return null; }
        @Override public boolean accepts(jtable.jtsrow.Row row) { return true; }
        @Override public void apply(jtable.jtsrow.Row row) { }
        @Override public void setValue(int rowId, boolean updateUI) { }
        @Override public void setRow(jtable.jtsrow.Row row, boolean allowRecreate) { }
        @Override public void onRowChanged(int index) { }
        @Override public void onAddedToTable() { }
        @Override public void update() { }
        @Override public void setMaxHeight(int height) { }
        @Override public int getDepth() { return 1; }
        @Override public void destroy() { destroyed = true; }
    }

    private final MarketDataOverlineProvider<BaseRow> provider =
            new MarketDataOverlineProvider<>(MarketDataType.TOP, KeepAlivePreference.AS_IS);

    @Test
    void clearingTakesEveryMarketDataOverlineOffTheTableAndLeavesOtherKinds() {
        TableView<BaseRow> table = new TableView<>(new DefaultTableModel(2, 2), new DefaultTableColumnModel());
        TablePane<BaseRow> pane = new TablePane<>(table);
        Bar first = new Bar(OverlineDataType.MARKET_DATA);
        Bar auction = new Bar(OverlineDataType.AUCTION);
        Bar last = new Bar(OverlineDataType.MARKET_DATA);
        pane.addOver(first);
        pane.addOver(auction);
        pane.addOver(last);
        provider.createRowListener(pane);

        provider.clearOverlays();

        assertTrue(first.destroyed && last.destroyed);
        assertFalse(auction.destroyed);
        assertEquals(Arrays.asList(auction, table), Arrays.asList(pane.getComponents()));
    }
}

package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;
import jclient.ClientConfig;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.Sortable;
import trader.common.tag.Tags;

/** A column menu's sort entry: offered with the column's name only where the table can sort that way. */
class SortTypeMenuTest {

    /** Rows the table sorts: the model keeps the sort state. */
    private static final class SortedRows extends DefaultTableModel implements SortContext<Object> {
        private MissingContractDetailsColumn<Object> data;
        @Override public MissingContractDetailsColumn<Object> getColumnData() { return data; }
        @Override public void setColumnData(MissingContractDetailsColumn<Object> data) { this.data = data; }
        @Override public ComparatorFactory comparatorAt(int rowIndex) { return null; }
        @Override public boolean isGroupStart(int rowIndex) { return false; }
    }

    /** A table that sorts its rows. */
    private static final class SortingTable extends CustomTable implements Sortable {
        SortingTable() {
            super(new SortedRows());
        }

        @Override
        public void sort() {
        }
    }

    private final CustomTable table = new SortingTable();
    /** A column the table can sort by its text. */
    private static final class PriceColumn extends Column implements ComparatorFactory<Object> {
        PriceColumn() {
            super(7, null);
        }

        @Override
        public Object getValue(OrderRow row) {
            return null;
        }

        @Override
        public Comparator<Object> comparatorFor(SortContext<Object> context) {
            return Comparator.comparing(String::valueOf);
        }
    }

    private final Column price = new PriceColumn();

    @Test
    void entryNamesTheColumnOnlyWhereItsSortApplies() {
        SortTypeMenu ascending = new SortTypeMenu(Tags.SORT, SortType.ASCENDING);
        ascending.updateFor(table, price);
        assertTrue(ascending.isVisible());
        assertEquals(Tags.SORT.getText() + " " + price.getHeaderText(), ascending.getText());

        SortTypeMenu absolute = new SortTypeMenu(Tags.SORT, SortType.ABSOLUTE);
        absolute.updateFor(table, price);
        assertFalse(absolute.isVisible(), "absolute sorting needs the column's own comparator");
        SortTypeMenu unsortable = new SortTypeMenu(Tags.SORT, SortType.ASCENDING);
        unsortable.updateFor(new BlotterComponent().getTable(), price);
        assertFalse(unsortable.isVisible());

        ClientConfig config = ClientContext.instance().getConfig();
        boolean was = config.isContinuousSortEnabled();
        try {
            SortTypeMenu continuous = new SortTypeMenu(Tags.SORT, SortType.CONTINUOUS);
            config.setBoolean("continuousSort", false);
            continuous.updateFor(table, price);
            assertFalse(continuous.isVisible());
            config.setBoolean("continuousSort", true);
            continuous.updateFor(table, price);
            assertTrue(continuous.isVisible());
        } finally {
            config.setBoolean("continuousSort", was);
        }
    }
}

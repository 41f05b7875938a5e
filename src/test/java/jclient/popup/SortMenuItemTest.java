package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.sort.ColumnSorter;
import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.SortableModel;

/** A sort item of a column's menu: a click puts the page's rows in the column's order, up or down, or leaves them. */
class SortMenuItemTest {

    private final Map<OrderRow, Object> values = new IdentityHashMap<>();
    private final Column size = new Column(7, null) {
        @Override
        public Object getValue(OrderRow row) {
            return values.get(row);
        }
    };

    private <P extends BlotterComponent> P fill(P page) {
        for (Object cell : new Object[] {20, null, 100, 3}) {
            OrderRow row = new OrderRow();
            values.put(row, cell);
            page.addRow(row);
        }
        return page;
    }

    private List<Object> click(SortMenuItem item, BlotterComponent page) {
        item.updateForSelection(page.getTable(), size);
        item.doClick();
        List<Object> shown = new ArrayList<>();
        page.getRows().forEach(row -> shown.add(values.get(row)));
        return shown;
    }

    @Test // by value, not by text: "3" would come last; a row without a value comes last
    void ascendingSortsThePageByTheColumnsValues() {
        assertEquals(Arrays.asList(3, 20, 100, null), click(new SortMenuItem(SortType.ASCENDING, SortType.ALL_GROUP), fill(new BlotterComponent())));
    }

    @Test
    void descendingReversesTheOrderButKeepsRowsWithoutAValueLast() {
        assertEquals(Arrays.asList(100, 20, 3, null), click(new SortMenuItem(SortType.DESCENDING, SortType.ALL_GROUP), fill(new BlotterComponent())));
    }

    @Test
    void noSortTurnsSortingOffAndLeavesTheRows() {
        BlotterComponent page = fill(new BlotterComponent());
        click(new SortMenuItem(SortType.DESCENDING, SortType.ALL_GROUP), page);
        assertEquals(Arrays.asList(100, 20, 3, null), click(new SortMenuItem(SortType.DEACTIVATE_SORT), page));
        assertEquals(SortType.DEACTIVATE_SORT, ((ColumnSorter) page.getSorter()).getSortType());
    }

    @Test
    void groupSortWithoutASelectedRowIsDisabled() {
        SortMenuItem item = new SortMenuItem(SortType.ASCENDING);
        assertEquals(Arrays.asList(20, null, 100, 3), click(item, fill(new BlotterComponent())));
        assertFalse(item.isEnabled());
    }

    static class RefusingPage extends BlotterComponent implements SortableModel {
        public void setSortable(boolean sortable) { }

        public boolean supports(RowSortStrategy strategy) { return false; }
    }

    @Test
    void pageRefusingTheStrategyIsNotSorted() {
        assertEquals(Arrays.asList(20, null, 100, 3), click(new SortMenuItem(SortType.ASCENDING, SortType.ALL_GROUP), fill(new RefusingPage())));
    }
}

package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.OrderColumns;

/** The order the spread panel puts its order-entry columns in: default columns first, in their default order. */
class ColumnComparatorTest {

    private static final ColumnSpec FIRST = new ColumnSpec(97001, "Spread First");
    private static final ColumnSpec SECOND = new ColumnSpec(97002, "Spread Second");

    /** A column with the id as its place in the layout. */
    static class TestColumn extends Column {
        private static final long serialVersionUID = 1L;

        TestColumn(int id, ColumnSpec category) {
            super(id, category);
        }
    }

    /** The default columns of the catalog, as it registers them. */
    static final class FirstColumn extends TestColumn {
        private static final long serialVersionUID = 1L;

        FirstColumn() {
            super(97001, FIRST);
        }
    }

    static final class SecondColumn extends TestColumn {
        private static final long serialVersionUID = 1L;

        SecondColumn() {
            super(97002, SECOND);
        }
    }

    static {
        OrderColumns.register(new FirstColumn());
        OrderColumns.register(new SecondColumn());
    }

    private static Column column(int id, ColumnSpec category) {
        return new TestColumn(id, category);
    }

    private static List<Integer> sorted(Column... columns) {
        List<Column> list = new ArrayList<>(List.of(columns));
        Comparator<Column> order = SpreadPanel.columnComparator();
        list.sort(order);
        List<Integer> ids = new ArrayList<>();
        for (Column c : list) {
            ids.add(c.getColumnId());
        }
        return ids;
    }

    @Test
    void defaultColumnsComeFirstInDefaultOrderAndTheRestByPlace() {
        Column second = column(5, SECOND); // placed before the first default, still sorted after it
        Column first = column(40, FIRST);
        Column other = column(20, null);
        Column another = column(10, null);
        assertEquals(List.of(40, 5, 10, 20), sorted(other, second, another, first));
        assertEquals(List.of(40, 5, 10, 20), sorted(another, first, other, second));
    }
}

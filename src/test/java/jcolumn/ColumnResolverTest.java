package jcolumn;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** View positions of a layout resolved to its ticker, order or ticket columns. */
class ColumnResolverTest {

    @Test
    void positionResolvesToTheColumnOfItsIdInEachFamily() {
        Layout layout = new Layout("resolve");
        DummyColumn tickerShown = new DummyColumn(9101, 40, ColumnSpec.SEPARATOR);
        DummyColumn orderShown = new DummyColumn(9102, 40, ColumnSpec.SEPARATOR);
        DummyColumn ticketOnly = new DummyColumn(9103, 40, ColumnSpec.SEPARATOR);
        DummyColumn ticker = new DummyColumn(9101, 40, ColumnSpec.SEPARATOR);
        DummyColumn order = new DummyColumn(9102, 40, ColumnSpec.SEPARATOR);
        layout.getColumns().add(tickerShown);
        layout.getColumns().add(orderShown);
        layout.getColumns().add(ticketOnly);
        layout.getTickerColumns().add(ticker);
        layout.getOrderColumns().add(order);

        ColumnResolver resolver = new ColumnResolver(layout);
        assertSame(ticker, resolver.getColumn(0));
        assertSame(order, resolver.getColumn(1));
        assertSame(ticketOnly, resolver.getColumn(2));
        // again, through the cached keys
        assertSame(ticker, resolver.getColumn(0));
        assertSame(order, resolver.getColumn(1));
        assertSame(ticketOnly, resolver.getColumn(2));
        assertNull(resolver.getColumn(3));
        assertNull(resolver.getColumn(-1));
    }

    @Test
    void cachedPositionFollowsTheLayoutWhenItsColumnsChange() {
        Layout layout = new Layout("resolve");
        DummyColumn first = new DummyColumn(9111, 40, ColumnSpec.SEPARATOR);
        DummyColumn second = new DummyColumn(9112, 40, ColumnSpec.SEPARATOR);
        layout.getColumns().add(first);
        layout.getColumns().add(second);
        ColumnResolver resolver = new ColumnResolver(layout);
        assertSame(second, resolver.getColumn(1));

        layout.getColumns().remove(first);
        assertSame(second, resolver.getColumn(0));
        assertNull(resolver.getColumn(1));

        DummyColumn third = new DummyColumn(9113, 40, ColumnSpec.SEPARATOR);
        layout.getColumns().add(0, third);
        assertSame(third, resolver.getColumn(0));
        assertSame(second, resolver.getColumn(1));
    }
}

package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A layout definition's alternative layout shows the alternate ticker columns, then the order columns. */
class LayoutKeysTest {

    @Test
    void theAlternativeLayoutShowsItsAlternateTickerColumns() {
        Layout layout = new LayoutKeys("Alternate test", false).buildAlternativeLayout();
        assertFalse(layout.tickerColumns().isEmpty());
        List<Column> expected = new ArrayList<>(layout.tickerColumns());
        expected.addAll(layout.orderColumns());
        assertEquals(expected, new ArrayList<>(layout.getColumns()));
    }
}

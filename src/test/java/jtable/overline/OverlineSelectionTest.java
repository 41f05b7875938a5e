/*
 * Checks the selection AbstractOverlineModel keeps by row id: separate Row objects with the same
 * id count as one. setSelected(false) removes a row, a null row is accepted but not stored, and
 * destroy empties the selection.
 */
package jtable.overline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jtable.basic.RowSource2;
import jtable.jtsrow.Row;

/** Which rows an overline covers, kept by row id. */
class OverlineSelectionTest {

    /**
     * Only the abstract members are filled in, as the selection calls need neither the data type
     * nor build.
     */
    private final AbstractOverlineModel<Row> model = new AbstractOverlineModel<>() {
        @Override public OverlineDataType getDataType() { return OverlineDataType.MARKET_DATA; }
        @Override public Overline<Row> build(RowSource2<Row> rows) { return null; }
    };

    private static Row row(int id) {
        // A new object each call, so isSelected(row(4)) matching shows the lookup goes by id, not
        // by identity.
        return () -> id;
    }

    @Test
    void rowsAreSelectedByIdAndOnlySelectedOnesAreCounted() {
        model.setSelected(row(4), true);
        model.setSelected(row(8), true);
        assertTrue(model.isSelected(row(4)));
        assertEquals(2, model.getSelectedCount());
        model.setSelected(row(4), false);
        assertFalse(model.isSelected(row(4)));
        assertEquals(1, model.getSelectedCount());
        model.setSelected(null, true); // reported, nothing kept
        assertFalse(model.isSelected(null));
        // destroy drops the remaining selected row, bringing the count to 0.
        model.destroy();
        assertEquals(0, model.getSelectedCount());
    }
}

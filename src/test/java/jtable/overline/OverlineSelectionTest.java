package jtable.overline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jtable.basic.RowSource2;
import jtable.jtsrow.Row;

/** Which rows an overline covers, kept by row id, and the range of rows it must repaint. */
class OverlineSelectionTest {

    private final AbstractOverlineModel<Row> model = new AbstractOverlineModel<>() {
        @Override public OverlineDataType getDataType() { return OverlineDataType.MARKET_DATA; }
        @Override public Overline<Row> build(RowSource2<Row> rows) { return null; }
    };

    private static Row row(int id) {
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
        model.destroy();
        assertEquals(0, model.getSelectedCount());
    }

    @Test
    void theDirtyRangeGrowsToCoverEveryChangeAndStartsAfreshOnceTaken() {
        DirtyRangeTracker tracker = new DirtyRangeTracker(null, null);
        DirtyRangeTracker.extendRange(tracker, 3, 5);
        DirtyRangeTracker.extendRange(tracker, 1, 4);
        DirtyRangeTracker.extendRange(tracker, 7, 9);
        assertArrayEquals(new int[] {1, 9}, DirtyRangeTracker.takeRange(tracker));
        assertArrayEquals(new int[] {0, 0}, DirtyRangeTracker.takeRange(tracker));
        DirtyRangeTracker.extendRange(tracker, 6, 6); // a fresh range does not widen from 0
        assertArrayEquals(new int[] {6, 6}, DirtyRangeTracker.takeRange(tracker));
    }
}

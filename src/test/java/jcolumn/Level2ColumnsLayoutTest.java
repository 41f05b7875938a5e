package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The level 2 layout shows the six book columns 530 to 535 and no secondary columns. */
class Level2ColumnsLayoutTest {

    /** Notes the ids the layout asks for instead of copying real columns. */
    static class IdColumns extends Columns {
        final List<Integer> added = new ArrayList<>();

        @Override
        public void addColumn(int columnID) {
            added.add(columnID);
        }

        @Override
        public void clear() {
            added.clear();
            super.clear();
        }
    }

    @Test
    void replacesTheColumnsWithTheBookColumnsAndClearsTheSecondaryOnes() {
        Level2ColumnsLayout layout = new Level2ColumnsLayout("level2", new int[0], new int[0], null);
        IdColumns cols = new IdColumns();
        cols.addColumn(7);
        layout.adjustColumns(cols);
        assertEquals(List.of(530, 531, 532, 533, 534, 535), cols.added);

        IdColumns secondary = new IdColumns();
        secondary.add(new LastPriceColumn());
        layout.adjustSecondaryColumns(secondary);
        assertTrue(secondary.isEmpty());
    }
}

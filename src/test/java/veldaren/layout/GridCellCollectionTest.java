package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A grid copied from a smaller one takes its size, so rows and columns can be inserted after. */
class GridCellCollectionTest {

    @Test
    void aCopiedSmallerGridTakesItsSizeAndStillTakesInserts() {
        GridCellCollection grid = new GridCellCollection(3, 3);
        grid.copyFrom(new GridCellCollection(1, 2));
        assertEquals(1, grid.getRows());
        assertEquals(2, grid.getColumns());
        grid.appendRow(10);
        grid.appendColumn(20);
        assertEquals(2, grid.getRows());
        assertEquals(3, grid.getColumns());
        assertEquals(6, grid.size());
    }
}

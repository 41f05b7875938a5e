package veldaren.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

/** The cells of a window grid: rows inserted with the column settings, and copies. */
class GridCellCollectionTest {

    @Test
    void anInsertedRowTakesTheColumnSettingsAndPushesLaterRowsDown() {
        GridCellCollection grid = new GridCellCollection(2, 2);
        grid.setColumnSizingFull(1, GridCell.LAYOUT_FILL, 0, 3);
        GridCell oldRow1 = grid.getRowCells(1)[0];

        grid.insertRow(1, 40);

        assertEquals(3, grid.getRows());
        assertEquals(6, grid.size());
        assertEquals(2, oldRow1.getRowIndex());
        GridCell[] added = grid.getRowCells(1);
        assertEquals(GridCell.LAYOUT_PREFERRED, added[0].getRowLayout());
        assertEquals(40, added[1].getRowValue());
        assertEquals(GridCell.LAYOUT_FILL, added[1].getColumnLayout());
        assertEquals(3, added[1].getColumnWeight());

        grid.insertRow(5, 10); // past the end: ignored
        assertEquals(3, grid.getRows());
    }

    @Test
    void aCopyHasItsOwnCellsAndSize() {
        GridCellCollection source = new GridCellCollection(1, 1);
        source.add(new GridCell(3, 2));
        source.refresh();
        source.setDefaultSize(new Dimension(300, 200));

        GridCellCollection copy = new GridCellCollection();
        copy.copyFrom(source);
        assertEquals(4, copy.getRows());
        assertEquals(3, copy.getColumns());
        assertEquals(new Dimension(300, 200), copy.getDefaultSize());
        assertNotSame(source.getDefaultSize(), copy.getDefaultSize());

        copy.getRowCells(3)[2].setRowLayout(GridCell.LAYOUT_FILL);
        assertEquals(GridCell.LAYOUT_NONE, source.getRowCells(3)[2].getRowLayout());
    }
}

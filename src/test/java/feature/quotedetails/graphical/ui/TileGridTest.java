/*
 * Checks how TileGrid places tiles into a TableLayout on its panel. The first test shows hidden
 * tiles take no cell, so later visible tiles move up. The second puts the panel in a window and
 * shows that the window width divided by the tile width gives the columns for vertical
 * arrangement. For horizontal arrangement the window height divided by the tile height gives the
 * rows. The other count then follows from the number of tiles, and tiles still fill the grid row
 * by row.
 */
package feature.quotedetails.graphical.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import feature.quotedetails.graphical.ui.tile.AppContext;
import feature.quotedetails.graphical.ui.tile.SymbolTile;
import trader.tab.ActivatableContainer;
import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;
import veldaren.table.sparse.LayoutOrientation;

/** The grid of the quote details tiles: visible tiles placed row by row, and rows and columns fitted to the window. */
class TileGridTest {

    /**
     * 120 wide and 100 high; these are the divisors in the window-size examples.
     */
    private static final Dimension TILE = new Dimension(120, 100);

    private static LinkedList<AppContext> tiles(int count) {
        LinkedList<AppContext> tiles = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            tiles.add(new SymbolTile(null));
        }
        return tiles;
    }

    /**
     * Reads the constraints the grid gave a tile; the panel's layout must already be a
     * TableLayout, so this works only after the grid has laid it out.
     */
    private static TableConstraints cell(JPanel panel, AppContext tile) {
        return ((TableLayout) panel.getLayout()).getConstraints(tile);
    }

    /**
     * Gives the place as "row,column" so it can be checked with one string.
     */
    private static String place(JPanel panel, AppContext tile) {
        TableConstraints c = cell(panel, tile);
        return c.getRow() + "," + c.getColumn();
    }

    @Test
    void visibleTilesFillTheGridRowByRow() {
        JPanel panel = new JPanel();
        LinkedList<AppContext> tiles = tiles(8);
        tiles.get(2).setVisible(false);
        // Seven visible tiles fill three columns: 0,0 and 0,1, then tile 3 at 0,2, tile 4 at 1,0,
        // and tile 7 alone at 2,0.
        TileGrid grid = new TileGrid(3, 3, 2, 2, panel, tiles, TILE, true);
        grid.relayout();

        assertEquals(7, panel.getComponentCount()); // the hidden tile takes no cell
        assertFalse(panel.isAncestorOf(tiles.get(2)));
        assertEquals("0,0", place(panel, tiles.get(0)));
        assertEquals("0,1", place(panel, tiles.get(1)));
        assertEquals("0,2", place(panel, tiles.get(3))); // the next visible tile moves up
        assertEquals("1,0", place(panel, tiles.get(4)));
        assertEquals("2,0", place(panel, tiles.get(7)));
        assertEquals(1, cell(panel, tiles.get(7)).getRowSpan());

        tiles.get(2).setVisible(true);
        // With all eight visible, tile 2 takes back 0,2 and each later tile moves one cell on,
        // putting tile 7 at 2,1.
        grid.arrange(LayoutOrientation.VERTICAL); // enabled: the grid keeps its rows and columns
        assertEquals(8, panel.getComponentCount());
        assertEquals("0,2", place(panel, tiles.get(2)));
        assertEquals("2,1", place(panel, tiles.get(7)));
    }

    @Test
    void theWindowSizeDecidesRowsAndColumns() {
        // The grid reads the size of the window holding the panel, and the finally block disposes
        // the window even when a check fails.
        ActivatableContainer window = new ActivatableContainer();
        try {
            JPanel panel = new JPanel();
            window.getContentPane().add(panel);
            window.setSize(500, 320);
            LinkedList<AppContext> tiles = tiles(10);
            TileGrid grid = new TileGrid(10, 1, 2, 2, panel, tiles, TILE, false);

            grid.arrange(LayoutOrientation.VERTICAL); // 500 / 120 gives 4 columns, so 3 rows
            // Ten tiles in 4 columns: tile 3 ends row 0, tile 4 starts row 1, and tile 9 is the
            // second cell of row 2.
            assertEquals("0,3", place(panel, tiles.get(3)));
            assertEquals("1,0", place(panel, tiles.get(4)));
            assertEquals("2,1", place(panel, tiles.get(9)));

            grid.arrange(LayoutOrientation.HORIZONTAL); // 320 / 100 gives 3 rows, so 4 columns
            // Four columns again, so the places are the same as in the vertical case.
            assertEquals("0,3", place(panel, tiles.get(3)));
            assertEquals("1,0", place(panel, tiles.get(4)));
            assertEquals("2,1", place(panel, tiles.get(9)));
            window.setSize(500, 520); // 5 rows, so 2 columns
            grid.arrange(LayoutOrientation.HORIZONTAL);
            // 520 / 100 truncates to 5 rows, giving 2 columns: tile 2 starts row 1 and tile 9 ends
            // row 4.
            assertEquals("1,0", place(panel, tiles.get(2)));
            assertEquals("4,1", place(panel, tiles.get(9)));

            window.setSize(100, 60); // narrower and lower than one tile: still one column or row
            grid.arrange(LayoutOrientation.VERTICAL);
            // With one column, tile 9 is in row 9; with one row, it is in column 9.
            assertEquals("9,0", place(panel, tiles.get(9)));
            grid.arrange(LayoutOrientation.HORIZONTAL);
            assertEquals("0,9", place(panel, tiles.get(9)));
        } finally {
            window.dispose();
        }

        JPanel loose = new JPanel(); // not in a window: nothing is laid out
        LinkedList<AppContext> tiles = tiles(2);
        new TileGrid(1, 2, 2, 2, loose, tiles, TILE, false).arrange(LayoutOrientation.VERTICAL);
        assertEquals(0, loose.getComponentCount());
        // The panel keeps its own layout, and the tiles get no parent.
        assertFalse(loose.getLayout() instanceof TableLayout);
        assertNull(tiles.get(0).getParent());
    }
}

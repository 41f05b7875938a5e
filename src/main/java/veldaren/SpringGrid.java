package veldaren;

import java.awt.Container;

/**
 * Lays a panel out as a compact grid with a spring layout.
 */
public final class SpringGrid {

    private SpringGrid() {
    }

    public static void compactGrid(Container container, int rows, int cols, int initialX, int initialY, int xPad,
            int yPad) {
        CompactGridLayout.makeGrid(container, rows, cols, initialX, initialY, xPad, yPad);
    }
}

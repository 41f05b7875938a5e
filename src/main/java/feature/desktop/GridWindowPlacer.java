package feature.desktop;

import feature.font.FontType;
import feature.tabs.TabHost;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JComponent;

/**
 * The {@code GridWindowPlacer} class is responsible for placing and resizing
 * windows within a grid layout on a {@code JComponent}. It ensures windows
 * do not overlap existing components and are optionally auto-resized.
 */
public class GridWindowPlacer implements WindowFlags {

    /** Starting index for grid diagonal placement. */
    private static final int START_INDEX = 1;

    /** Step and size of the diagonal fallback positions, derived from the global font. */
    private static final int CELL_SIZE = FontType.GLOBAL.bladeFontAdapter().getFontSize() + 3;

    /** Maximum steps to search for free diagonal placement. */
    private static final int MAX_STEPS = 10;

    /** Number of rows in the grid. */
    private final int rowCount;

    /** Number of columns in the grid. */
    private final int columnCount;

    /**
     * Constructs a new {@code GridWindowPlacer} with the specified grid dimensions.
     *
     * @param rowCount the number of rows in the grid
     * @param columnCount the number of columns in the grid
     */
    public GridWindowPlacer(int rowCount, int columnCount) {
        // Both counts must be positive, because getCellBounds divides the desktop size by them and
        // a zero throws ArithmeticException.
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * Places the specified window within the given tab host, optionally resizing it
     * to fit in a free grid cell.
     *
     * @param tabHost the tab host where the window will be placed
     * @param bounds the initial bounds of the window
     * @param autoRepos if {@code false}, the bounds remain unchanged
     * @param autoResize if {@code true}, the window is resized to fit a free grid cell
     * @return the possibly adjusted bounds of the window
     */
    @Override
    public Rectangle placeWindow(TabHost tabHost, Rectangle bounds,
                                 boolean autoRepos, boolean autoResize) {
        // The caller's own Rectangle instance is returned here rather than a new one.
        if (!autoRepos) return bounds;

        JComponent desktop = tabHost.getDesktopComponent();
        Rectangle freeBounds = findFreeBounds(desktop, bounds, autoResize);

        if (freeBounds != null) {
            // Without autoResize, only the cell origin is taken and the caller's size is kept,
            // even if it is bigger than the cell.
            return autoResize
                    ? new Rectangle(freeBounds.x, freeBounds.y, freeBounds.width, freeBounds.height)
                    : new Rectangle(freeBounds.x, freeBounds.y, bounds.width, bounds.height);
        }

        // This fallback runs when every grid cell is occupied or no cell can take the width.
        Point point = findFreePoint(desktop);

        // The cap applies only on this fallback path. For example, a 1000x800 desktop and a
        // 700x300 window give 500x300.
        return autoResize
                ? new Rectangle(point.x, point.y,
                // cap the size at half the desktop
                Math.min(bounds.width, desktop.getWidth() / 2),
                Math.min(bounds.height, desktop.getHeight() / 2))
                : new Rectangle(point.x, point.y, bounds.width, bounds.height);
    }

    /**
     * Finds a free area in the grid to place the window.
     *
     * @param desktop the desktop component
     * @param bounds the window bounds
     * @param autoResize whether the window should fit the cell size
     * @return the bounds of the free cell or {@code null} if none found
     */
    private Rectangle findFreeBounds(JComponent desktop, Rectangle bounds, boolean autoResize) {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (isCellOccupied(desktop, row, col)) continue;

                Rectangle gridCell = getCellBounds(desktop, row, col);
                // With autoResize the width equals the cell width, so the overflow check below
                // never fires. Height is never checked.
                int width = autoResize ? gridCell.width : bounds.width;

                // A window wider than one cell is accepted only if the next cell in the row is
                // free. It may still overhang further than that one neighbour.
                if (width > gridCell.width) {
                    // The last column has no neighbour to spill into.
                    if (col == columnCount - 1) continue;
                    if (isCellOccupied(desktop, row, col + 1)) continue;
                }
                return gridCell;
            }
        }
        return null;
    }

    /**
     * Finds a free point on the diagonal grid when no grid cell is available.
     *
     * @param desktop the desktop component
     * @return a Point where a window can be placed
     */
    private Point findFreePoint(JComponent desktop) {
        // Tries steps 1 through MAX_STEPS inclusive. With a 12pt font, CELL_SIZE is 15, so the
        // positions run from (15,15) to (150,150).
        for (int i = START_INDEX; i < MAX_STEPS + 1; i++) {
            if (!isDiagonalCellOccupied(desktop, i)) {
                return new Point(i * CELL_SIZE, i * CELL_SIZE);
            }
        }
        // When all diagonal slots are taken, the window goes to the origin and may overlap other
        // components.
        return new Point(0, 0);
    }

    /**
     * Checks if a diagonal cell is occupied by any existing component.
     *
     * @param desktop the desktop component
     * @param i the diagonal step index
     * @return true if the diagonal cell is occupied, false otherwise
     */
    private boolean isDiagonalCellOccupied(JComponent desktop, int i) {
        Rectangle diagonalCell = new Rectangle(
                i * CELL_SIZE, i * CELL_SIZE, CELL_SIZE, CELL_SIZE);
        // Only each component's top-left corner counts here. It is treated as a CELL_SIZE square,
        // so the component's real size is ignored.
        return Arrays.stream(desktop.getComponents())
                .map(Component::getBounds)
                .anyMatch(bounds -> diagonalCell.intersects(new Rectangle(
                        bounds.x, bounds.y, CELL_SIZE, CELL_SIZE)));
    }

    /**
     * Checks if a specific cell in the grid is occupied.
     *
     * @param desktop the desktop component
     * @param row the row index
     * @param col the column index
     * @return true if the cell is occupied, false otherwise
     */
    private boolean isCellOccupied(JComponent desktop, int row, int col) {
        Rectangle cellBounds = getCellBounds(desktop, row, col);
        // The cell is shrunk by one pixel on every side, so a component reaching at most one pixel
        // into it does not count as occupying it.
        Rectangle cellBoundsInset = new Rectangle(
                cellBounds.x + 1,
                cellBounds.y + 1,
                cellBounds.width - 2,
                cellBounds.height - 2);
        return Arrays.stream(desktop.getComponents())
                .anyMatch(component -> cellBoundsInset.intersects(component.getBounds()));
    }

    /**
     * Calculates the bounds of the specified grid cell within the desktop.
     *
     * @param desktop the desktop component
     * @param row the row index
     * @param col the column index
     * @return the rectangle representing the bounds of the grid cell
     */
    private Rectangle getCellBounds(JComponent desktop, int row, int col) {
        // Integer division, so leftover pixels at the right and bottom belong to no cell. A width
        // of 1003 with 2 columns gives cells 501 wide and leaves 1 pixel unused.
        int cellWidth = desktop.getWidth() / columnCount;
        int cellHeight = desktop.getHeight() / rowCount;
        return new Rectangle(
                col * cellWidth,
                row * cellHeight,
                cellWidth,
                cellHeight);
    }
}

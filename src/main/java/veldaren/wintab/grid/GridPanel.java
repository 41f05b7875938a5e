package veldaren.wintab.grid;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

import veldaren.layout.GridCellConstraints;
import veldaren.layout.GridCellLayout;
import veldaren.layout.TableConstraints;
import veldaren.wintab.WintabWindow;

/**
 * Panel of a grid window: each cell's component placed by its grid constraints. The panel keeps
 * which component shows which cell so single cells can be rebuilt.
 */
public class GridPanel extends JPanel {

  private final WintabWindow window;
  private final Map<FixRequestEntry, Component> cells = new LinkedHashMap<>();
  private final Map<FixRequestEntry, GridCellConstraints> constraints = new LinkedHashMap<>();

  public GridPanel(WintabWindow window, int rows, int columns) {
    super(new GridCellLayout(2, 2, Math.max(1, rows), Math.max(1, columns)));
    this.window = window;
    setOpaque(false);
  }

  /** The window the grid belongs to. */
  public WintabWindow getWindow() {
    return window;
  }

  /** Adds a cell in the given place. */
  public void addCell(FixRequestEntry cell, GridCellConstraints place) {
    GridCellConstraints c = place == null ? GridCellConstraints.DEFAULT : place;
    Component component = cell.getComponent();
    cells.put(cell, component);
    constraints.put(cell, c);
    add(component, c);
    revalidate();
  }

  public void removeCell(FixRequestEntry cell) {
    Component component = cells.remove(cell);
    constraints.remove(cell);
    if (component != null) {
      remove(component);
      revalidate();
      repaint();
    }
  }

  /** The cells and the components showing them, in insertion order. */
  static Map<FixRequestEntry, Component> getCells(GridPanel grid) {
    return new LinkedHashMap<>(grid.cells);
  }

  /** Rebuilds the components of the cells that report themselves stale. */
  static void refreshCells(GridPanel grid) {
    for (FixRequestEntry cell : getCells(grid).keySet()) {
      if (cell.isStale()) {
        updateCell(grid, cell);
      }
    }
  }

  /** Replaces the component of the cell with the cell's current one, in the same place. */
  static void updateCell(GridPanel grid, FixRequestEntry cell) {
    Component old = grid.cells.get(cell);
    if (old == null) {
      return;
    }
    Component fresh = cell.getComponent();
    if (fresh == old) {
      old.revalidate();
      return;
    }
    TableConstraints place = grid.constraints.get(cell);
    grid.remove(old);
    grid.cells.put(cell, fresh);
    grid.add(fresh, place);
    grid.revalidate();
    grid.repaint();
  }
}

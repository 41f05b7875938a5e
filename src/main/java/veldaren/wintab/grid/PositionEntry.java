package veldaren.wintab.grid;

import veldaren.wintab.WintabWindow;

/**
 * An action applied to each window of a grid.
 */
interface PositionEntry {

  void apply(WintabWindow window);
}

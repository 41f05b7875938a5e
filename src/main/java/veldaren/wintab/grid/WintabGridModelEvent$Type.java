package veldaren.wintab.grid;

/**
 * Kinds of grid model events: cells added or removed, the observing state or the permissions
 * changed.
 */
public enum WintabGridModelEvent$Type {
  CELL_ADDED,
  CELL_REMOVED,
  OBSERVING_STATUS,
  PERMISSIONS_CHANGED
}

package veldaren.wintab.grid;

import java.awt.Component;

/**
 * Content of one grid cell: the component it shows and whether that component must be rebuilt.
 */
public interface FixRequestEntry {

  /** The component of the cell, created on first use. */
  Component getComponent();

  /** Whether the component no longer matches the cell's settings. */
  default boolean isStale() {
    return false;
  }
}

package veldaren.wintab.grid;

import java.awt.Component;
import java.util.function.Supplier;

import javax.swing.JPanel;

/**
 * Empty stand-in shown in a grid cell until the cell's real component is built.
 */
public class GridCellPlaceholder extends JPanel {

  private final Supplier<? extends Component> factory;
  private Component built;

  public GridCellPlaceholder(Supplier<? extends Component> factory) {
    this.factory = factory;
    setOpaque(false);
  }

  /** The real component of the cell, built on the first call. */
  public Component getNames() {
    if (built == null) {
      built = factory.get();
    }
    return built;
  }
}

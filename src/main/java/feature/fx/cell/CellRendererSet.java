package feature.fx.cell;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The components drawing the currency cells of one FX trader window. The grid adds the slot
 * components it lays out and removes them when it lays out again; destroy drops them all.
 */
public class CellRendererSet
{
  private final List<Component> renderers = new CopyOnWriteArrayList<>();

  public void add(Component renderer)
  {
    if (renderer != null && !this.renderers.contains(renderer)) {
      this.renderers.add(renderer);
    }
  }

  public void remove(Component renderer)
  {
    this.renderers.remove(renderer);
  }

  public List<Component> getRenderers()
  {
    return this.renderers;
  }

  /** Redraws every cell, e.g. after the price display changed. */
  public void repaintAll()
  {
    for (Component renderer : this.renderers) {
      renderer.repaint();
    }
  }

  public void destroy()
  {
    this.renderers.clear();
  }
}

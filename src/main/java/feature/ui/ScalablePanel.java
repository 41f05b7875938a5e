package feature.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds one component and, while scaling is on, sizes itself as the component's base size times
 * a scale factor, for example to zoom a preview. The base size is the component's preferred size
 * when the panel is first shown; subclasses may size differently through scaledSize.
 */
public class ScalablePanel extends JPanel {

  private final JComponent content;
  private Dimension baseSize;
  private double scale = 1.0;
  private boolean scaleEnabled;
  private boolean ready;

  public ScalablePanel(JComponent content) {
    super(new BorderLayout());
    this.content = content;
    setOpaque(false);
    add(content, BorderLayout.CENTER);
  }

  public JComponent getContent() {
    return content;
  }

  public boolean isScaleEnabled() {
    return scaleEnabled;
  }

  public void setScaleEnabled(boolean enabled) {
    scaleEnabled = enabled;
    revalidate();
  }

  public double getScale() {
    return scale;
  }

  /** Sets the scale factor, 1 for the base size; values of 0 or less are ignored. */
  public void setScale(double newScale) {
    if (newScale <= 0 || newScale == scale) {
      return;
    }
    scale = newScale;
    onScale(newScale);
  }

  /** The content's size at scale 1. */
  public Dimension baseSize() {
    if (baseSize == null) {
      baseSize = new Dimension(content.getPreferredSize());
    }
    return baseSize;
  }

  /** The panel's size at the scale; both sides scaled by default. */
  public Dimension scaledSize(double factor) {
    Dimension base = baseSize();
    return new Dimension((int) (base.width * factor), (int) (base.height * factor));
  }

  /** Called after the scale changed: lays the panel out at its new size. */
  protected void onScale(double factor) {
    revalidate();
    repaint();
  }

  /** Called once, when the panel is first shown: the base size is taken then. */
  protected void onReady() {
    baseSize = new Dimension(content.getPreferredSize());
    revalidate();
  }

  @Override
  public void addNotify() {
    super.addNotify();
    if (!ready) {
      ready = true;
      onReady();
    }
  }

  @Override
  public Dimension getPreferredSize() {
    return scaleEnabled ? scaledSize(scale) : super.getPreferredSize();
  }
}

package trader.common;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Empty, transparent filler whose preferred size is a fraction of its parent's size, so it keeps
 * proportional room between the components around it.
 */
public class SpacerPanel extends JPanel {
  private final double widthFraction;
  private final double heightFraction;

  /** A filler taking the given fractions (0 to 1) of the parent's width and height. */
  public SpacerPanel(double widthFraction, double heightFraction) {
    super(null);
    this.widthFraction = Math.max(0, Math.min(1, widthFraction));
    this.heightFraction = Math.max(0, Math.min(1, heightFraction));
    setOpaque(false);
  }

  @Override
  public Dimension getPreferredSize() {
    Container parent = getParent();
    if (parent == null) {
      return new Dimension(0, 0);
    }
    return new Dimension((int) Math.round(parent.getWidth() * widthFraction),
        (int) Math.round(parent.getHeight() * heightFraction));
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
}

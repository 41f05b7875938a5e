/*
 * Lays components out left to right like a flow layout, but its preferred size aims for a
 * width-to-height proportion given by ratio instead of a single long row. preferredLayoutSize
 * first picks a target width from the components' total width, then simulates wrapping rows to
 * find the height, and widens the target whenever a row overshoots it.
 */
package veldaren.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

final class AspectFlowLayout
  extends FlowLayout {

  private final double ratio;

  AspectFlowLayout(double ratio, int gap) {
    super(FlowLayout.LEFT, gap, gap);
    this.ratio = ratio;
  }

  @Override
  public Dimension preferredLayoutSize(Container target) {
    int targetWidth = 0;
    Component[] components = target.getComponents();
    for (Component component : components) {
      targetWidth += component.getPreferredSize().width;
    }
    // The target row width is the summed preferred widths divided by ratio; for example, three
    // 100-wide components with ratio 2 give 150.
    targetWidth = (int) (targetWidth / ratio);

    int height = getVgap();
    int width = getHgap();
    int maxHeight = 0;
    for (Component component : components) {
      // the component's preferred size.
      Dimension d = component.getPreferredSize();
      // update aspect ratio dimensions.
      width += d.width + getHgap();
      maxHeight = Math.max(maxHeight, d.height);
      // A row closes only after the component that reaches the target is added, so the target
      // grows to that row's width. Tracing the example with gap 5 gives 5, then 110, then 215, so
      // the width becomes 215.
      if (width >= targetWidth) {
        targetWidth = width;
        height += maxHeight + getVgap();
        width = getHgap();
        maxHeight = 0;
      }
    }

    // The last row is counted here even if it is empty, adding its maxHeight (zero if empty) and a
    // closing vertical gap.
    return new Dimension(targetWidth, height + maxHeight + getVgap());
  }

}

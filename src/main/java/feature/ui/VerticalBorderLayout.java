package feature.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import jutils.UtilBase;

/**
 * {@link java.awt.BorderLayout} layout that uses the maximum size of each of it's
 * subcomponents to calculate the maximum size of the container.
 * 
 * <p>
 * Note that other than for size calculations this is just a standard {@link java.awt.BorderLayout}.
 * 
 */
public class VerticalBorderLayout extends BorderLayout {
  public VerticalBorderLayout() {
    super();
  }

  public VerticalBorderLayout(int h, int v) {
    super(h, v);
  }

  // True if any of the given components has an unbounded maximum height.
  private boolean hasVisibleHeight(Component... components) {
    for (Component component : components) {
      if (component != null) {
        int h = component.getMaximumSize().height;
        if (h == Integer.MAX_VALUE)
          return true;
      }
    }
    return false;
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    int height = 0;

    Component north = getLayoutComponent(NORTH);
    Component center = getLayoutComponent(CENTER);
    Component south = getLayoutComponent(SOUTH);

    // An unbounded height in any part makes the whole result unbounded. This also keeps the sum
    // below from overflowing on Integer.MAX_VALUE.
    if (hasVisibleHeight(north, center, south)) {
      height = Integer.MAX_VALUE;
    } else {
      if (north != null) {
        height += north.getMaximumSize().height;
      }
      if (center != null) {
        height += center.getMaximumSize().height;
      }
      if (south != null) {
        height += south.getMaximumSize().height;
      }

      Insets target_insets = target.getInsets();
      // Insets are compared with the sum, not added to it. For example, parts of 20+100+30 with
      // insets 5+5 give max(150, 10) = 150.
      height = UtilBase.max(height, target_insets.top + target_insets.bottom);
    }
    // Width is always unbounded. EAST and WEST never affect the height.
    return new Dimension(Integer.MAX_VALUE, height);
  }
}

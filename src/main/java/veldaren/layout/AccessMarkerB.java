package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Lets grid layouts measure components at other sizes than their preferred one: while forced, a
 * component reports its maximum size (or a stretched size) as preferred size. The real preferred
 * size is kept in a client property and put back when the force is lifted.
 */
public final class AccessMarkerB {

  private static final String SAVED_KEY = "AccessMarkerB.savedPreferredSize";
  private static final String FORCED_KEY = "AccessMarkerB.forced";

  private AccessMarkerB() {
  }

  /**
   * Makes the component (and, when asked, its children) report the maximum size as preferred
   * size, or restores the real preferred size.
   */
  public static void forceSize(Component component, boolean force, boolean children) {
    apply(component, force, children, false);
  }

  /**
   * Makes the component report the size it would take when stretched: its maximum size, capped
   * at twice its preferred size so unbounded components stay measurable.
   */
  public static void forceMaxSize(Component component, boolean force, boolean children) {
    apply(component, force, children, true);
  }

  /** True when the component is displayable, laid out and not in a forced state. */
  public static boolean isReady(Component component) {
    if (component == null || !component.isDisplayable()) {
      return false;
    }
    if (component instanceof JComponent && ((JComponent) component).getClientProperty(FORCED_KEY) != null) {
      return false;
    }
    return component.isValid();
  }

  private static void apply(Component component, boolean force, boolean children, boolean stretch) {
    if (!(component instanceof JComponent)) {
      return;
    }
    JComponent c = (JComponent) component;
    if (force) {
      if (c.getClientProperty(FORCED_KEY) == null) {
        c.putClientProperty(SAVED_KEY, c.isPreferredSizeSet() ? c.getPreferredSize() : null);
        c.putClientProperty(FORCED_KEY, Boolean.TRUE);
      } else {
        c.setPreferredSize((Dimension) c.getClientProperty(SAVED_KEY));
      }
      Dimension pref = c.getPreferredSize();
      Dimension max = c.getMaximumSize();
      Dimension forced = stretch
          ? new Dimension(Math.min(max.width, pref.width * 2), Math.min(max.height, pref.height * 2))
          : new Dimension(Math.min(max.width, Short.MAX_VALUE), Math.min(max.height, Short.MAX_VALUE));
      c.setPreferredSize(forced);
    } else if (c.getClientProperty(FORCED_KEY) != null) {
      c.setPreferredSize((Dimension) c.getClientProperty(SAVED_KEY));
      c.putClientProperty(SAVED_KEY, null);
      c.putClientProperty(FORCED_KEY, null);
    }
    if (children && component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        apply(child, force, true, stretch);
      }
    }
  }
}

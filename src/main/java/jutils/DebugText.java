package jutils;

import java.awt.Component;

/** Appends a short description of an object's state to debug output. */
public final class DebugText {

  private DebugText() {
  }

  /** The class name and, for a component, its bounds and its visible, enabled and opaque flags. */
  public static void appendState(Object source, StringBuilder sb) {
    if (source == null) {
      sb.append("null");
      return;
    }
    sb.append(source.getClass().getSimpleName());
    if (source instanceof Component) {
      Component c = (Component) source;
      sb.append(" bounds=").append(c.getX()).append(',').append(c.getY())
          .append(' ').append(c.getWidth()).append('x').append(c.getHeight())
          .append(" visible=").append(c.isVisible())
          .append(" enabled=").append(c.isEnabled())
          .append(" opaque=").append(c.isOpaque());
    }
  }
}

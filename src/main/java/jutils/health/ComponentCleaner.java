package jutils.health;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;

/**
 * Lets go of a component tree that is no longer shown: removes its listeners so nothing keeps it.
 */
public final class ComponentCleaner {
  private ComponentCleaner() {
  }

  public static void cleanup(Component c) {
    if (c == null) {
      return;
    }
    for (MouseListener l : c.getMouseListeners()) {
      c.removeMouseListener(l);
    }
    for (ComponentListener l : c.getComponentListeners()) {
      c.removeComponentListener(l);
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        cleanup(child);
      }
    }
  }
}

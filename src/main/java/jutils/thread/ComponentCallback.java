package jutils.thread;

import java.awt.Component;

/**
 * Does something with each component visited.
 */
@FunctionalInterface
public interface ComponentCallback {
  void accept(Component component);
}

/*
 * Takes a component and returns the decorated component to use instead.
 */
package jcolumn;

import java.awt.Component;

public interface ComponentDecorator {
  Component decorate(Component component);
}

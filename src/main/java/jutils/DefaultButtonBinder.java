/*
 * Makes a button its root pane's default button each time the button gets a new parent inside a
 * root pane.
 */
package jutils;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

final class DefaultButtonBinder implements HierarchyListener {
  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    // Other hierarchy changes, such as showing or hiding, are ignored.
    if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0) return;
    JButton button = (JButton) e.getComponent();
    JRootPane root = SwingUtilities.getRootPane(button);
    if (root != null) {
      root.setDefaultButton(button);
    }
  }
}

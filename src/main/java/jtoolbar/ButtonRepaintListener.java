/*
 * Repaints the owning toolbar button whenever a model it is registered on reports a state change.
 */
package jtoolbar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ButtonRepaintListener implements ChangeListener {
  final ToolbarButton owner;
  ButtonRepaintListener(ToolbarButton toolbarbutton) {
    super();
    owner = toolbarbutton;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    owner.repaint();
  }
}

/*
 * Runs an ActionListener when the left mouse button is released over the component it is attached
 * to, but only if the adapter was built with requireEnabled set.
 */
package feature.sidecar;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ActionMouseAdapter extends MouseAdapter {
  final ActionListener listener;
  final boolean requireEnabled;
  final SidecarView owner;

  ActionMouseAdapter(SidecarView owner, ActionListener listener, boolean requireEnabled) {
    this.owner = owner;
    this.listener = listener;
    this.requireEnabled = requireEnabled;
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // The listener is given a null event, so it must not read the event.
    if (SwingUtilities.isLeftMouseButton(e) && listener != null && requireEnabled)
      listener.actionPerformed(null);
  }

}

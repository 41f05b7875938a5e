/*
 * Marks that a connection event occurred and, on a later refreshWindow, asks the window to handle
 * a reconnect.
 */
package jfa.allocations.tool.win;

import jconnection.ConnectionListener;

import twslaunch.jconnection.ConnectionEvent;

class WindowReconnectListener implements ConnectionListener {

  /*outer*/ final AllocationToolWindow window;
  private boolean changed;

  WindowReconnectListener(AllocationToolWindow window) {
    this.window = window;
  }

  @Override
  public void onEvent(ConnectionEvent event) {
    changed = true;
  }

  @Override
  public void refreshWindow() {
    // With a zero flowCheck, only a pending event triggers the reconnect and the mark is cleared.
    // Otherwise every refresh triggers it.
    if (AllocationToolPanel.flowCheck() == 0) {
      if (!changed) {
        return;
      }
      changed = false;
    }
    AllocationToolWindow.reconnectFrom(window);
  }

}

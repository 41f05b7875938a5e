package torviria;

import twslaunch.torviria.ConnectState;

/**
 * Connect mode: a launcher drives the gateway, so the gateway shows neither its own menu nor
 * hotkeys.
 */
public final class ConnectMode {

  private ConnectMode() {
  }

  public static boolean isActive() {
    return ConnectState.isEnabled();
  }
}

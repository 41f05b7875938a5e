package twslaunch.torviria;

/**
 * Whether a connected launcher drives the login: then it chooses the account type and connection,
 * and the login window does not offer them.
 */
public final class ConnectState {

  private ConnectState() {
  }

  public static boolean isEnabled() {
    return LaunchGateBase.isConnected();
  }
}

/*
 * Decides whether a connection may proceed. With the launch flag set, which the static initializer
 * does because the flag starts false, it answers true when already connected, when the connector
 * instance is available, or when the license check is valid, checked in that order, and false
 * otherwise. With the flag cleared it just reports isConnected.
 */
package torviria;

import iserver.LicenseCheck;

import twslaunch.torviria.LaunchGateBase;

public class LaunchGate extends LaunchGateBase {
  private static boolean launchFlag = false;

  static {
    if(needsLaunch()) setLaunchFlag(true);
  }

  public static Connector getInstance() {
    return (Connector) instance;
  }

  public static boolean canConnect() {
    boolean shouldLaunch = isLaunchFlag();
    boolean connected = isConnected();
    if (shouldLaunch) {
      if (!connected) {
        connected = getInstance().isAvailable();
        if (shouldLaunch) {
          if (!connected) {
            connected = LicenseCheck.instance().isValid();
            if (shouldLaunch) {
              if (!connected) {
                return false;
              }
            }
          }
        }
      }
      connected = true;
    }
    return connected;
  }

  public static void setLaunchFlag(boolean flag) {
    launchFlag = flag;
  }

  public static boolean isLaunchFlag() {
    return launchFlag;
  }

  public static boolean needsLaunch() {
    boolean result = !isLaunchFlag();
    return result;
  }
}

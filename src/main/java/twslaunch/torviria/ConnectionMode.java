package twslaunch.torviria;

import torviria.GatewayMode;

/** Which product the connection belongs to: the trading desktop or the gateway. */
public final class ConnectionMode {

  private ConnectionMode() {
  }

  /** True for the trading desktop, false when the process runs as the gateway. */
  public static boolean isTws() {
    return !GatewayMode.isActive();
  }
}

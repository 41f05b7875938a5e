package torviria;

/**
 * Whether this process runs as the gateway, and whether the gateway serves API clients inside the
 * process instead of over a socket.
 */
public final class GatewayMode {

  private static volatile boolean active;
  private static volatile boolean inProcess;

  private GatewayMode() {
  }

  /** Marks the process as the gateway; inProcess chooses the in-process API server. */
  public static void activate(boolean inProcessApi) {
    active = true;
    inProcess = inProcessApi;
  }

  public static boolean isActive() {
    return active;
  }

  public static boolean isInProcess() {
    return active && inProcess;
  }
}

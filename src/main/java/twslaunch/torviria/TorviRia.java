package twslaunch.torviria;

/** Whether the application was started by a hosting launcher. */
public final class TorviRia {

  private TorviRia() {
  }

  public static boolean isActive() {
    return LaunchGateBase.isEmbedded();
  }
}

package twslaunch.jutils;

/**
 * Logging helpers of the launcher.
 */
public final class SLogging {
  private SLogging() {
  }

  /**
   * A warning logged with its stack, so the log shows where an unexpected state was found;
   * it is logged, never thrown.
   */
  public static class Warning extends Exception {
    private static final long serialVersionUID = 1L;

    public Warning(String message) {
      super(message);
    }
  }
}

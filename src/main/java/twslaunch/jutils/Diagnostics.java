/*
 * Sends the message to DiagnosticsService as non-urgent, so it is logged at WARN.
 */
package twslaunch.jutils;

/**
 * Diagnostic warnings.
 */
public final class Diagnostics {
  private Diagnostics() {
  }

  public static void warn(String message) {
    DiagnosticsService.getInstance().submit(message, false);
  }
}

package twslaunch.jutils;

/**
 * A diagnostic report for the {@link DiagnosticsService}: its text, with the stack of the code
 * that made it.
 */
public class SLogging$DiagnosticsReport extends SLogging.Warning {
  private static final long serialVersionUID = 1L;

  public SLogging$DiagnosticsReport(String message) {
    super(message);
  }

  /** The report's text, as the diagnostics log shows it. */
  @Override
  public String toString() {
    return getMessage();
  }
}

package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes diagnostic reports of the client and writes them to the diagnostics log.
 */
public final class DiagnosticsService {
  private static final Logger LOG = LogManager.getLogger("diagnostics");
  private static final DiagnosticsService INSTANCE = new DiagnosticsService();

  private DiagnosticsService() {
  }

  public static DiagnosticsService getInstance() {
    return INSTANCE;
  }

  /** Logs the report; an urgent one as an error, others as warnings. */
  public void submit(Object report, boolean urgent) {
    if (urgent) {
      LOG.error("Diagnostics: {}", report);
    } else {
      LOG.warn("Diagnostics: {}", report);
    }
  }
}

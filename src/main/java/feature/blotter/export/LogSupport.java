package feature.blotter.export;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger and line separator shared by the ticket export files.
 */
final class LogSupport {

	private static final Logger LOG = LogManager.getLogger("feature.blotter.export");

	private static final String NEW_LINE = System.lineSeparator();

	private LogSupport() {
	}

	static Logger logger() {
		return LOG;
	}

	/** The platform line separator, used between the lines of written export files. */
	static String newLine() {
		return NEW_LINE;
	}
}

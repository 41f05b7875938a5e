package veldaren.plaf;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Diagnostic log of window layout work (monitor set-up, z-order, placement). Each entry is
 * logged at debug level, or as a warning when it reports a problem; the last entry is kept.
 */
public final class CacheFactory {

	private static final Logger LOG = LogManager.getLogger(CacheFactory.class);
	private static final CacheFactory INSTANCE = new CacheFactory();

	private volatile String lastEntry = "";

	private CacheFactory() {
	}

	public static CacheFactory getInstance() {
		return INSTANCE;
	}

	public static CacheFactory getDefault() {
		return INSTANCE;
	}

	/** Logs the parts joined into one entry; problem marks it as a warning. */
	public void log(boolean problem, Object... parts) {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				sb.append(part);
			}
		}
		record(problem, sb.toString());
	}

	/** Logs the message; problem marks it as a warning. */
	public void record(boolean problem, String message) {
		lastEntry = message == null ? "" : message;
		if (problem) {
			LOG.warn(lastEntry);
		} else {
			LOG.debug(lastEntry);
		}
	}

	/** The text of the last entry logged. */
	public String getLastEntry() {
		return lastEntry;
	}
}

package talrenex;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.StateSink;

/**
 * Processes execution reports and keeps the state lines dumped while a report is processed, so
 * they can be logged with a report that failed.
 */
class ExecProcessor {
	private static final Logger LOG = LogManager.getLogger(ExecProcessor.class);

	/** The log execution processing writes to. */
	static Logger getLog() {
		return LOG;
	}

	private List<String> contextLines;
	private final StateSink sink = new ListCollector(this);

	/** The sink that state dumps write their lines to. */
	StateSink getSink() {
		return sink;
	}

	/** The lines collected since the last call, which starts a new collection. */
	List<String> takeContextLines() {
		List<String> lines = contextLines;
		contextLines = null;
		return lines == null ? Collections.emptyList() : lines;
	}

	/** The lines collected so far; null before the first line. */
	static List<String> getContextLines(ExecProcessor processor) {
		return processor.contextLines;
	}

	static void setContextLines(ExecProcessor processor, List<String> lines) {
		processor.contextLines = lines;
	}
}

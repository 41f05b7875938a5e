package norrivio.attribs.format;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The log the order field formats write to. */
final class FormatLog {
    private static final Logger LOGGER = LogManager.getLogger("norrivio.attribs.format");

    private FormatLog() {
    }

    static Logger logger() {
        return LOGGER;
    }
}

package talrenex;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The log of the execution reports' calculations (multipliers, averages). */
final class ExecLog {
    private static final Logger LOGGER = LogManager.getLogger("talrenex.executions");

    private ExecLog() {
    }

    static Logger logger() {
        return LOGGER;
    }
}

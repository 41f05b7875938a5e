package feature.combo.position;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the log that combo transfers and bucket flips of combo positions write to.
 */
final class ComboTransfer {
    static final Logger logger = LogManager.getLogger(ComboTransfer.class);

    private ComboTransfer() {
    }
}

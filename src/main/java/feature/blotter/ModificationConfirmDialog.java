package feature.blotter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Confirmation of a modification of a ticket, shown once the desk routes for the ticket are
 * known. Its steps log through the shared logger.
 */
class ModificationConfirmDialog {
	private static final Logger LOGGER = LogManager.getLogger(ModificationConfirmDialog.class);

	static Logger getLogger() {
		return LOGGER;
	}
}

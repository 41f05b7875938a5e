/*
 * Route-update handler for a modification confirmation: each route update is logged and handed to
 * the Swing event thread as a ModificationConfirmDelayedTask holding this task and the new route
 * context; isEnabled is always true.
 */
package feature.blotter;

import feature.destination.RouteContext;
import feature.destination.RouteUpdateHandler;

import javax.swing.SwingUtilities;

import jclient.Order;

import talrenex.FixMessage;

import org.apache.logging.log4j.Logger;

class RoutesUpdateTask extends RouteUpdateHandler {
	final Order order;
	final FixMessage modification;
	final ModificationConfirmDialog dialog;
	final BlotterManager manager;

	RoutesUpdateTask(final ModificationConfirmDialog dialog, final FixMessage modification, final Order order, final BlotterManager manager) {
		this.dialog = dialog;
		this.modification = modification;
		this.order = order;
		this.manager = manager;
	}

	@Override
	public boolean isEnabled() { return true; }

	@Override
	public void updateRoutes(final RouteContext context) {
		Logger logger = ModificationConfirmDialog.getLogger();
		// The modification may be null, in which case null is logged as its ticket key.
		logger.trace("Modification confirmation desk routes are updated for: {}", modification != null ? modification.ticketKey() : null);
		SwingUtilities.invokeLater(new ModificationConfirmDelayedTask(this, context));
	}
}

package feature.blotter;

import feature.destination.RouteContext;
import feature.destination.RouteUpdateHandler;

import javax.swing.SwingUtilities;

import jclient.Order;

import talrenex.FixMessage;

import org.apache.logging.log4j.Logger;

class RoutesUpdateTask extends RouteUpdateHandler {
	final Order orderTracker;
	final FixMessage order;
	final ModificationConfirmDialog dialog;

	RoutesUpdateTask(final ModificationConfirmDialog dialog, final FixMessage order, final Order orderTracker) {
		this.dialog = dialog;
		this.order = order;
		this.orderTracker = orderTracker;
	}

	@Override
	public boolean isEnabled() { return true; }

	@Override
	public void updateRoutes(final RouteContext context) {
		Logger logger = ModificationConfirmDialog.getLogger();
		// A null message logs null instead of throwing.
		logger.trace("Modification confirmation desk routes are updated for: {}", order != null ? order.getOrder() : null);
		// The dialog work is queued onto the Swing event thread, and invokeLater returns without
		// waiting for it.
		SwingUtilities.invokeLater(new ModificationConfirmDelayedTask(this, context));
	}
}

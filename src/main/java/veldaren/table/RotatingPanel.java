package veldaren.table;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;

import feature.rss.rotator.RotatorBase;
import feature.rss.rotator.RotatorConfig;

/**
 * A {@link RotatorBase} instance which is used by
 * {@link holdingsExpiriesKey}.
 */
class RotatingPanel extends RotatorBase {
	final BlotterComponent pane;

	final holdingsExpiriesKey owner;

	/**
	 * Creates new instance with specified parameters.
	 *
	 * @param owner the owning {@link holdingsExpiriesKey} instance
	 * @param contract a contract data model to be bound to
	 * @param config a configuration of this panel
	 * @param pane the component which displays the owner
	 */
	RotatingPanel(holdingsExpiriesKey owner, Contract2 contract, RotatorConfig config, BlotterComponent pane) {
		super(contract, config);
		this.owner = owner;
		this.pane = pane;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * We override this method to refresh the owner and to update the cursor if the owner is the row under
	 * the current position.
	 */
	@Override
	public void repaint() {
		// The owner's data is refreshed before the panel repaints.
		owner.refreshData();
		OrderRow row = pane.getRowAt(pane.getTable().getSelectedRow(), pane.getSelectedColumn());
		// Identity comparison: the cursor changes only when the selected cell's row is this owner.
		if (row == owner)
			pane.getCanvas().setCursor(holdingsExpiriesKey.getComponent(owner).getCursor());
		super.repaint();
	}
}

/*
 * Keeps the page's show-all flag in step with a component's toggle. On a change from an enabled
 * component, the flag is set to the toggle's selection, but only when the two differ.
 */
package feature.partitions.ui;

import jclient.BlotterComponent;

import jutils.Listener;

class PartitionChangeListener implements Listener<BlotterComponent> {
	final PartitionOrdersPage table;

    PartitionChangeListener(PartitionOrdersPage owner) {
        this.table = owner;
    }

	@Override
	public void onChange(BlotterComponent intent) {
		// Null notifications are ignored.
		if (intent == null) {
			return;
		}
		if (intent.isEnabled() && PartitionOrdersPage.isShowAll(this.table) != intent.getToggle().isSelected()) {
			PartitionOrdersPage.setShowAll(this.table, intent.getToggle().isSelected());
		}
	}
}

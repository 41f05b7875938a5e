/*
 * Listener that reacts to any model change by updating the owner's view with true. The changed
 * name and key set are not used.
 */
package feature.partitions.ui;

import java.util.Set;

import jalrotor.models.ModelsListener;

class ModelChangeListener implements ModelsListener {
	final PartitionTableModel owner;

	ModelChangeListener(final PartitionTableModel owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(final String s, final Set<String> set) {
		this.owner.updateView(true);
	}
}

package advisor.ui;

import feature.clearing.ClearingItem;

/**
 * A fixed entry of the allocation method picker that, when picked, sets the kind of target the
 * panel allocates to. Subclasses say what the pick writes into the panel.
 */
abstract class TargetTypeEntry extends ClearingItem {

	TargetTypeEntry(String key) {
		super(key, false, false);
	}

	/** Writes the target the entry stands for into the panel. */
	abstract void select(AllocationPanel panel);
}

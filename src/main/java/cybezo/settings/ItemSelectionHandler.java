/*
 * Callback applied to a SelectableItem: a selected item's value is added to the owning
 * MonitorSettingsPanel's selection, an unselected one is ignored, and null is always returned.
 */
package cybezo.settings;

import jutils.pattern.functor.Transformer2;

/* package */class ItemSelectionHandler implements Transformer2<SelectableItem, Void> {
	final MonitorSettingsPanel mfs;
	ItemSelectionHandler(MonitorSettingsPanel mbps) {
		mfs = mbps;
	}

	@Override
	public Void apply(SelectableItem item) {
		if (item.isSelected()) {
			MonitorSettingsPanel.getSelection(mfs).add(SelectableItem.getValue(item));
		}
		return null;
	}
}

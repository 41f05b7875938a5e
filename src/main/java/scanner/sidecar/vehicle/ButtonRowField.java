/*
 * Form row that pairs a label with a FilterDialog; refreshing the row reloads the dialog and
 * leaves the row's visibility alone.
 */
package scanner.sidecar.vehicle;

import trader.common.tag.Tag;

class ButtonRowField extends LabelledComponent<FilterDialog> {
	final SidecarFilterPanel owner12;
	
	ButtonRowField(SidecarFilterPanel owner, Tag label, FilterDialog comp) {
		super(owner, label, comp);
		this.owner12 = owner;
	}
	
	@Override
	public void refresh() {
		getComponent().reload();
	}
}

package trader.common.qfilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the filter button or its placeholder as the filter action is enabled or disabled.
 */
class FilterButtonToggle implements PropertyChangeListener {
	final QuickFilterPanel panel;

	FilterButtonToggle(QuickFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("enabled".equals(evt.getPropertyName())) {
			panel.updateVisibility();
		}
	}
}

/*
 * Receives property changes, wraps each one in a PropertyChangeTask and hands it to
 * StringUtils.onEdt; the task checks again for disposal when it runs.
 */
package trader.quotedetails;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jutils.StringUtils;

class PropertyListener implements PropertyChangeListener {
	final QuoteDetailsState owner;

	PropertyListener(QuoteDetailsState state) {
		this.owner = state;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		StringUtils.onEdt(new PropertyChangeTask(this, event));
	}
}

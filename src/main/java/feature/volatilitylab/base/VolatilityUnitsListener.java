/*
 * Listens for property changes and, only for the "Volatility Units" property, reapplies the units
 * to its VolatilityLabSettings owner and refreshes it.
 */
package feature.volatilitylab.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jutils.StringUtils;

class VolatilityUnitsListener implements PropertyChangeListener {

	final VolatilityLabSettings owner;

	VolatilityUnitsListener(VolatilityLabSettings owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (StringUtils.isSame(evt.getPropertyName(), "Volatility Units")) {
			// Units are applied before the refresh so that the refresh sees them.
			VolatilityLabSettings.applyUnits(owner);
			owner.refresh();
		}
	}

}

/*
 * Property listener that reacts only to the "Volatility Units" property by scheduling a refresh of
 * the range filter panel's description.
 */
package scanner.sidecar.vehicle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jutils.StringUtils;

class VolatilityUnitsListener implements PropertyChangeListener {
    final RangeFilterPanel owner;

    VolatilityUnitsListener(RangeFilterPanel rangeFilterPanel) {
        this.owner = rangeFilterPanel;
    }

    /**
     * The refresh is queued with invokeLater instead of running inside the change notification;
     * events for other properties are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (StringUtils.isEqual(evt.getPropertyName(), "Volatility Units")) {
            StringUtils.invokeLater(new VolatilityUnitsRefresh(this));
        }
    }
}

/*
 * Reads and writes a location through a destination combo instead of the base comparator's own
 * state, and ignores the selection flag. Outside simulated mode getLocation returns null when no
 * destination is selected or when the destination has no away location. Otherwise it returns the
 * away location's name.
 */
package feature.blotter;

import java.awt.Component;

import feature.destination.Destination;
import belvalio.AwayLocation;
import veldaren.table.DestinationCombo;

class LocationSelector extends PriceComparator {

	final DestinationCombo combo;
	final TemplateBlotterDialog owner;

	LocationSelector(TemplateBlotterDialog aOwner, Component aParent, DestinationCombo aCombo) {
		super(aOwner, aParent, null);
		owner = aOwner;
		combo = aCombo;
	}

	@Override
	void setFlag(boolean aSelected) {
	}

	@Override
	void setLocation(String aLocation) {
		combo.setSelectedItem(aLocation);
	}

	@Override
	String getLocation() {
		boolean simulated = BlotterManager.isSimulated();
		Destination dest = combo.getSelectedDestination();
		if (!simulated) {
			if (dest == null)
				return null;
			dest = combo.getSelectedDestination();
		}
		AwayLocation location = dest.getAwayLocation();
		if (!simulated) {
			if (location == null)
				return null;
			location = combo.getSelectedDestination().getAwayLocation();
		}
		return location.getName();
	}
}

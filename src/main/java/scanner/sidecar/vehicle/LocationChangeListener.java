package scanner.sidecar.vehicle;

import veldaren.switchcomponent.NoOpSwitchListener;
import veldaren.switchcomponent.SwitchModel;

import jutils.ArString;

import scanner.LocationList;

/**
 * Follows the location switch of a sidecar filter section and keeps its "ALL" item in step:
 * checking "ALL" checks every supported location, unchecking it clears them, and checking each
 * location by hand checks "ALL" too. The final selection goes to the switch and the template.
 */
class LocationChangeListener extends NoOpSwitchListener {
    private static final String ALL = "ALL";

    final SidecarFilterPanel panel;
    final LocationList unsupported;
    final SwitchModel model;
    /** "ALL" and the key of every location of the switch. */
    final ArString allItems;
    private boolean updating;

    LocationChangeListener(SidecarFilterPanel panel, LocationList unsupported, SwitchModel model, ArString allItems) {
        this.panel = panel;
        this.unsupported = unsupported;
        this.model = model;
        this.allItems = allItems;
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        if (updating || newSelection == null) {
            return;
        }
        ArString old = oldSelection == null ? new ArString() : oldSelection;
        ArString result = new ArString(newSelection);
        boolean allNow = newSelection.contains(ALL);
        boolean allBefore = old.contains(ALL);
        if (allNow && !allBefore) {
            // "ALL" was checked: every location except the unsupported ones
            result = new ArString();
            for (String key : allItems) {
                if (!unsupported.containsName(key) || ALL.equals(key)) {
                    result.add(key);
                }
            }
        }
        else if (!allNow && allBefore && newSelection.size() == old.size() - 1) {
            // only "ALL" was unchecked: clear every location
            result = new ArString();
        }
        else {
            result.remove(ALL);
            if (result.size() == allItems.size() - 1) {
                result.add(ALL);
            }
        }
        // The switch tells its listeners again when the selection is written back; those calls are
        // ignored while updating.
        updating = true;
        try {
            SidecarFilterPanel.updateSelectionFor(panel, result);
        }
        finally {
            updating = false;
        }
    }
}

package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import veldaren.switchcomponent.NoOpSwitchListener;
import veldaren.switchcomponent.SwitchModel;

import jutils.ArString;

/**
 * Follows the instrument switch of a sidecar filter section: the chosen instruments go to the
 * template, and the section is built again so the location switch offers their locations.
 */
class InstrumentChangeListener extends NoOpSwitchListener {
    final SidecarFilterPanel panel;
    final SwitchModel model;

    InstrumentChangeListener(SidecarFilterPanel panel, SwitchModel model) {
        this.panel = panel;
        this.model = model;
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        if (newSelection != null && newSelection.equals(oldSelection)) {
            return;
        }
        ArString selected = model.getSelectedValues();
        // A selection the template already holds, e.g. one the section applied itself, changes
        // nothing.
        if (selected.equals(panel.getTemplate().getInstruments())) {
            return;
        }
        panel.getTemplate().setInstruments(selected);
        SwingUtilities.invokeLater(panel::rebuildView);
    }
}

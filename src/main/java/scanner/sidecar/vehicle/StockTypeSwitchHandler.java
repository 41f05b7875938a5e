package scanner.sidecar.vehicle;

import jutils.ArString;

import veldaren.switchcomponent.NoOpSwitchListener;

/**
 * Writes the stock types chosen on the switch back to the template.
 */
class StockTypeSwitchHandler extends NoOpSwitchListener {
    private final StockTypeSwitchFilter owner;

    StockTypeSwitchHandler(StockTypeSwitchFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        StockTypeSwitchFilter.applySelection(owner, StockTypeSwitchFilter.templateOf(owner),
                newSelection == null ? new ArString() : newSelection);
    }
}

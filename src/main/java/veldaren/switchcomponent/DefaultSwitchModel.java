package veldaren.switchcomponent;

import jutils.ArString;

/**
 * A switch model of the instrument groups of a product type, with a default selection that is
 * used while nothing is selected.
 */
public class DefaultSwitchModel extends SwitchModel implements InstrumentGroupSwitch {

    private final String productType;
    private ArString defaultSelection = new ArString();

    public DefaultSwitchModel(String productType) {
        this.productType = productType;
    }

    @Override
    public String getProductType() {
        return productType;
    }

    /** Selects the items whose labels are in the selection, e.g. the selection of a switch it replaces. */
    public void select(ArString selection) {
        if (selection == null || selection.isEmpty()) {
            applyDefault();
            return;
        }
        setSelection(selection);
        if (getSelection().isEmpty()) {
            applyDefault();
        }
    }

    /** The selection used while nothing is selected; it is applied at once when nothing is. */
    public void setDefaultSelection(ArString selection) {
        defaultSelection = selection == null ? new ArString() : selection;
        if (getSelection().isEmpty()) {
            applyDefault();
        }
    }

    public ArString getDefaultSelection() {
        return defaultSelection;
    }

    private void applyDefault() {
        if (!defaultSelection.isEmpty()) {
            setSelection(defaultSelection);
        }
    }
}

package veldaren.switchcomponent;

import jutils.ArString;

/**
 * The values selected in a switch, read and replaced as a whole.
 */
public interface SwitchSelection {

    /** The labels of the selected items, in item order. */
    ArString getSelectedValues();

    /** Selects the items with the labels and no others. */
    void setSelectedValues(ArString values);
}

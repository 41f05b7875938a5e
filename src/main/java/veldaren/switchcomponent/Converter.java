package veldaren.switchcomponent;

import jutils.ArString;

/**
 * Listener of a switch model: told about inserted, removed and toggled items and about selection
 * changes.
 */
public interface Converter {

    void onInserted(int index);

    void onRemoved(int index);

    void onChanged(int index, boolean selected);

    void onSelectionChanged(ArString oldSelection, ArString newSelection);
}

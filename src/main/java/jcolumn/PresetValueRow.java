package jcolumn;

import jcolumn.style.StyleDecoration;

/**
 * A row that stands for an order preset: its contract cell shows the preset's value, and its
 * tooltip the preset's description.
 */
public interface PresetValueRow {

    /** The value the contract cell shows for the preset. */
    Object getPresetValue();

    /** The styled pieces of the preset's description, for the tooltip. */
    StyleDecoration[] getDescriptionValues();
}

package pelbetec.order;

import javax.swing.JComponent;

import jclient.PriceType;

import trader.order.Unit;

/**
 * Ties an offset's value field and unit combo to its price type combo: they are edited only while
 * a price type is chosen, and the value field not while the unit takes a flagged value.
 */
public final class OffsetFields {

    private OffsetFields() {
    }

    /** Refreshes the field and unit combo whenever the price type changes. */
    public static void bind(PriceTypeComboBox types, JComponent field, UnitComboBox units) {
        types.addActionListener(e -> refreshEnabled(types, field, units));
    }

    /** Disables the value field while the unit takes a flagged value. */
    public static void bindUnit(UnitComboBox units, JComponent field) {
        units.addActionListener(e -> field.setEnabled(units.isEnabled() && units.getUnit() != Unit.FLAGGED));
    }

    /** Enables the unit combo and value field when the price type combo is enabled and set. */
    public static void refreshEnabled(PriceTypeComboBox types, JComponent field, UnitComboBox units) {
        boolean chosen = types.isEnabled() && types.getPriceType() != PriceType.NONE;
        units.setEnabled(chosen);
        field.setEnabled(chosen && units.getUnit() != Unit.FLAGGED);
    }
}

package pelbetec.order;

import javax.swing.text.JTextComponent;

import jclient.PriceType;

/**
 * Helpers for the attached order fields: the price variants of adjusted stops and the binding of
 * a unit combo to its amount field.
 */
public final class OrderFieldSupport {

    /** The prices an adjusted stop, stop limit or trail can be relative to. */
    public static final PriceType[] ADJUSTED_TYPES = ValueVariants.DEFAULT;

    private OrderFieldSupport() {
    }

    /** The variants with the parent order's price and "not specified" added as asked. */
    public static PriceType[] filter(PriceType[] types, boolean withParent, boolean withNone) {
        return ValueVariants.adjust(types, withParent, withNone);
    }

    /** Makes the amount field show the unit chosen in the combo. */
    public static void bindUnit(UnitComboBox unitCombo, JTextComponent field) {
        PriceUnitSupport.bind(unitCombo, field);
    }
}

package pelbetec.order;

import javax.swing.text.JTextComponent;

import jclient.PriceType;

import trader.order.Unit;

/**
 * Price variants of offset fields, and the binding of a unit combo to the field whose amount it
 * qualifies.
 */
public final class PriceUnitSupport {

    /** The prices an offset, trigger or trailing value can be relative to. */
    public static final PriceType[] OFFSET_VARIANTS = ValueVariants.DEFAULT;

    private PriceUnitSupport() {
    }

    /**
     * Keeps the field's tooltip naming the unit chosen in the combo, now and on each change.
     */
    public static void bind(UnitComboBox unitCombo, JTextComponent field) {
        Runnable update = () -> {
            Unit unit = unitCombo.getUnit();
            String mark = Unit.format("#", unit);
            field.setToolTipText("#".equals(mark) ? null : mark);
        };
        unitCombo.addActionListener(e -> update.run());
        update.run();
    }
}

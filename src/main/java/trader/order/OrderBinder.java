package trader.order;

import veldaren.CheckBoxField;

/**
 * Binds the stored amounts of an attached order default to their entry fields.
 */
public final class OrderBinder {

    private OrderBinder() {
    }

    /**
     * Puts the amount into its field as it was entered; a missing amount empties the field. A
     * percent amount keeps no percent sign, the unit shows it.
     */
    public static void applyAmount(Unit unit, CheckBoxField field, String amount) {
        String text = amount == null ? "" : amount.trim();
        if (unit == Unit.PERCENT && text.endsWith("%")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        field.setText(text);
    }
}

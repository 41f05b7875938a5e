package trader.order;

import veldaren.NumericTextField;

/**
 * Shows the offset of a price type default in its field: a number of ticks as a whole number,
 * other units as they are; an unset offset (Double.MAX_VALUE) leaves the field empty.
 */
public final class OffsetFormat {

    private OffsetFormat() {
    }

    public static void setFieldValue(Unit unit, NumericTextField field, double offset) {
        if (offset == Double.MAX_VALUE || Double.isNaN(offset)) {
            field.setText("");
            return;
        }
        field.setDoubleValue(unit == Unit.TICKS ? Math.rint(offset) : offset);
    }
}

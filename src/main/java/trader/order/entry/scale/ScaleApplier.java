package trader.order.entry.scale;

import java.awt.Component;

/**
 * Applies the values the user changed in one field of the scale panel. A blank subsequent size
 * takes the initial size; a new base price moves the far end of the range so the level count is
 * kept; a new increment keeps the far end on whole steps from the base. The level count is shown
 * again and the panel's listeners are told.
 */
class ScaleApplier {

    private final ScalePanel panel;
    private final Component field;
    private final ScaleValues values;
    private final ScalePanel$OriginOfChange origin;

    ScaleApplier(ScalePanel panel, Component field, ScaleValues values, ScalePanel$OriginOfChange origin) {
        this.panel = panel;
        this.field = field;
        this.values = values;
        this.origin = origin;
    }

    void apply() {
        if (values == null || ScalePanel.isUpdating(panel)) {
            return;
        }
        ScalePanel.setUpdating(panel, true);
        try {
            if (origin == ScalePanel$OriginOfChange.SIZE_INCREMENTED) {
                applySizes();
            } else if (field == panel.basePriceField) {
                keepLevelCount();
            } else if (field == ScalePanel.incrementField(panel)) {
                snapFarEnd();
            }
            ScalePanel.rememberValues(panel, ScalePanel.currentValues(panel));
        } finally {
            ScalePanel.setUpdating(panel, false);
        }
        ScalePanel.refreshLevels(panel);
        ScalePanel.fireChanged(panel);
    }

    private void applySizes() {
        if (panel.subsequentSizeField.getValueText().trim().isEmpty()) {
            panel.subsequentSizeField.setValueText(panel.initialSizeField.getValueText());
        }
    }

    /** Moves the far end by as much as the base moved, so the range keeps its number of levels. */
    private void keepLevelCount() {
        ScaleValues before = ScalePanel.lastValues(panel);
        if (before == null || !isSet(before.basePrice()) || !isSet(values.basePrice())) {
            return;
        }
        double shift = values.basePrice() - before.basePrice();
        if (ScalePanel.isDescending(panel)) {
            if (isSet(values.lowerPrice())) {
                ScalePanel.setFieldValue(panel, ScalePanel.lowerField(panel), values.lowerPrice() + shift);
            }
        } else if (isSet(values.upperPrice())) {
            ScalePanel.setUpperPrice(panel, values.upperPrice() + shift);
        }
    }

    /** Puts the far end on the nearest whole number of the new increments from the base. */
    private void snapFarEnd() {
        double base = values.basePrice();
        double increment = values.increment();
        if (!isSet(base) || !isSet(increment) || increment <= 0) {
            return;
        }
        if (ScalePanel.isDescending(panel)) {
            if (isSet(values.lowerPrice())) {
                double steps = Math.round(Math.max(0, base - values.lowerPrice()) / increment);
                ScalePanel.setFieldValue(panel, ScalePanel.lowerField(panel), base - steps * increment);
            }
        } else if (isSet(values.upperPrice())) {
            double steps = Math.round(Math.max(0, values.upperPrice() - base) / increment);
            ScalePanel.setUpperPrice(panel, base + steps * increment);
        }
    }

    private static boolean isSet(double value) {
        return value != Double.MAX_VALUE && !Double.isNaN(value);
    }
}

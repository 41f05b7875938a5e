/*
 * Binds a preset's multiplier list to the panel's multiplier field, both as raw comma text and as
 * a number taken from the first entry.
 */
package feature.configure.order;

import belvalio.OrderDefault;

import jutils.StringUtils;

/**
 * Links the multiplier list field of the presets page to the size multipliers the preset offers.
 */
class MultiplierBinding implements TextSetting {
    final OrderDefaultsPanel3 panel;

    MultiplierBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public String getText(OrderDefault order) {
        return order.getMultipliers();
    }

    @Override
    public void setText(OrderDefault order, String text, Object source) {
        // An empty field clears the stored list to null instead of storing an empty string.
        order.setMultipliers(StringUtils.isEmpty(text) ? null : text);
    }

    /** The first multiplier of the list; Double.MAX_VALUE when there is none. */
    @Override
    public double getValue(OrderDefault order) {
        String text = order.getMultipliers();
        if (StringUtils.isEmpty(text)) {
            return Double.MAX_VALUE;
        }
        // Only the first comma entry counts, so "5, 10, 20" gives 5.0.
        return Double.parseDouble(text.split(",")[0].trim());
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        // Double.MAX_VALUE, the none marker from getValue, clears the list; any other value is cut
        // to a whole number, so 2.7 stores "2".
        order.setMultipliers(value == Double.MAX_VALUE ? null : Integer.toString((int) value));
    }

    @Override
    public boolean isApplicable(OrderDefault order) {
        String text = order.getMultipliers();
        // A null list compares as empty and the field text is trimmed, so a null list and a blank
        // field count as equal.
        return !StringUtils.areEqual(text == null ? "" : text, OrderDefaultsPanel3.multiplierOf(panel).getText().trim());
    }

    @Override
    public boolean isRequired(OrderDefault order) {
        return order.isSizeEnabled();
    }
}

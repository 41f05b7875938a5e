/*
 * Binds the panel's second face value field to a preset's second face value, converting in both
 * directions through the field's own face value methods.
 */
package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the second face value field of the presets page to the preset's second face value, converting
 * between stored thousands and field units.
 */
class SecondFaceValueBinding implements NumericSetting {
    final OrderDefaultsPanel3 panel;

    SecondFaceValueBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    /**
     * Both null and Integer.MAX_VALUE become Double.MAX_VALUE, so the field sees one unset marker.
     */
    private static double stored(Integer value) {
        return value == null || value == Integer.MAX_VALUE ? Double.MAX_VALUE : value.doubleValue();
    }

    @Override
    public double getValue(OrderDefault order) {
        return OrderDefaultsPanel3.secondFaceValueOf(panel).faceValueForField(stored(order.getFaceValueSettings().getSecondValue()));
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        order.getFaceValueSettings().setSecondValue(OrderDefaultsPanel3.secondFaceValueOf(panel).faceValueFromField(value));
    }

    @Override
    public boolean isApplicable(OrderDefault order) {
        FaceValueField field = OrderDefaultsPanel3.secondFaceValueOf(panel);
        // True when the field judges its current number to differ from the stored value.
        return field.faceValueChanged(stored(order.getFaceValueSettings().getSecondValue()), field.getDouble());
    }

    @Override
    public boolean isRequired(OrderDefault order) {
        // Required only when the preset's filter is face-value based.
        return order.getFilter().isFaceValueBased();
    }
}

/*
 * Each read and write passes through the panel's face value field, so the field's own conversion
 * decides the numbers shown and stored, and isApplicable asks that same field whether the value
 * was edited.
 */
package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the face value field of the presets page to the preset's first face value, converting
 * between stored thousands and field units.
 */
class FaceValueBinding implements NumericSetting {
    final OrderDefaultsPanel3 panel;

    FaceValueBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    /**
     * Both a null and an Integer.MAX_VALUE first value become Double.MAX_VALUE, so an unset value
     * reaches the field as one mark rather than as a number.
     */
    private static double stored(Integer value) {
        return value == null || value == Integer.MAX_VALUE ? Double.MAX_VALUE : value.doubleValue();
    }

    @Override
    public double getValue(OrderDefault order) {
        return OrderDefaultsPanel3.faceValueOf(panel).faceValueForField(stored(order.getFaceValueSettings().getFirstValue()));
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        order.getFaceValueSettings().setFirstValue(OrderDefaultsPanel3.faceValueOf(panel).faceValueFromField(value));
    }

    /**
     * The stored value goes through the same null and MAX_VALUE mapping as in getValue before it
     * is compared with the field's current number.
     */
    @Override
    public boolean isApplicable(OrderDefault order) {
        FaceValueField field = OrderDefaultsPanel3.faceValueOf(panel);
        return field.faceValueChanged(stored(order.getFaceValueSettings().getFirstValue()), field.getDouble());
    }

    /**
     * The value is needed only when the preset's filter is face value based.
     */
    @Override
    public boolean isRequired(OrderDefault order) {
        return order.getFilter().isFaceValueBased();
    }
}

/*
 * Numeric setting that maps an order default's initial scale size to and from the scaled panel's
 * initial face-value field, converting through that field's face-value helpers.
 */
package feature.configure.order;

import belvalio.OrderDefault;

class PrimaryValueAccessor implements NumericSetting {
    final ScaledOrderPanel panel;

    PrimaryValueAccessor(ScaledOrderPanel p_scaledOrderPanel) {
        this.panel = p_scaledOrderPanel;
    }

    @Override
    public double getValue( OrderDefault p_order) {
        // The stored size is converted by toFieldDouble first and then by faceValueForField.
        return ScaledOrderPanel.getInitialFaceValueField(this.panel).faceValueForField( ScaledOrderPanel.toFieldDouble(this.panel,  p_order.getScaleSettings().getInitialSize()));
    }

    @Override
    public void setValue( OrderDefault p_order, double p_value) {
        p_order.getScaleSettings().setInitialSize(  ScaledOrderPanel.getInitialFaceValueField(this.panel).faceValueFromField( p_value));
    }

    @Override
    public boolean isApplicable( OrderDefault p_order) {
        // Applicable when the field reports a change between the stored size and the value now in
        // the field.
        return ScaledOrderPanel.getInitialFaceValueField(this.panel).faceValueChanged( ScaledOrderPanel.toFieldDouble(this.panel,  p_order.getScaleSettings().getInitialSize()), ScaledOrderPanel.getInitialFaceValueField(this.panel).getDouble());
    }

    @Override
    public boolean isRequired( OrderDefault p_order) {
        // Required only for security types that use face value.
        return p_order.getSecType().usesFaceValue();
    }
}

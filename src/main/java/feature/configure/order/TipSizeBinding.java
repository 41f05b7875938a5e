/*
 * Binds the tip size field to the preset's integer tip size, allowed only where the preset's size
 * is enabled.
 */
package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the tip size field of the presets page to the preset's tip size.
 */
class TipSizeBinding implements SizeBinding {
    final OrderDefaultsPanel3 panel;

    TipSizeBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public boolean isAllowed(OrderDefault order) {
        return order.isSizeEnabled();
    }

    @Override
    public double getValue(OrderDefault order) {
        return OrderDefaultsPanel3.limitValueOf(panel, order.getTipSize());
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        // Double.MAX_VALUE maps to Integer.MAX_VALUE; any other value truncates toward zero, so
        // 12.7 is stored as 12.
        order.setTipSize(value == Double.MAX_VALUE ? Integer.MAX_VALUE : (int) value);
    }

    @Override
    public boolean hasChanged(OrderDefault order) {
        // Compares the field with getValue's result rather than the raw tip size.
        return getValue(order) != OrderDefaultsPanel3.sizeFieldOf(panel).getDouble();
    }
}

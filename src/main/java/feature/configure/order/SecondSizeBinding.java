package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the second size field of the presets page to the size of the preset's second order.
 */
class SecondSizeBinding implements SizeBinding {
    final OrderDefaultsPanel3 panel;

    SecondSizeBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public boolean isAllowed(OrderDefault order) {
        return order.isSecondary();
    }

    @Override
    public double getValue(OrderDefault order) {
        return OrderDefaultsPanel3.limitValueOf(panel, order.getSecondSize());
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        order.setSecondSize(value == Double.MAX_VALUE ? Integer.MAX_VALUE : (int) value);
    }

    @Override
    public boolean hasChanged(OrderDefault order) {
        return getValue(order) != OrderDefaultsPanel3.secondSizeOf(panel).getDouble();
    }
}

package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the size limit field of the presets page to the largest size the preset's orders may have.
 */
class SizeLimitBinding implements SizeBinding {
    final OrderDefaultsPanel3 panel;

    SizeLimitBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public boolean isAllowed(OrderDefault order) {
        return true;
    }

    @Override
    public double getValue(OrderDefault order) {
        return order.getSizeLimit();
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        order.setSizeLimit(value);
    }

    @Override
    public boolean hasChanged(OrderDefault order) {
        return order.getSizeLimit() != OrderDefaultsPanel3.sizeLimitOf(panel).getDouble();
    }
}

package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the main size field of the presets page to the preset's default quantity, through the
 * panel's quantity type handling.
 */
class MainSizeBinding implements TextSetting {
    final OrderDefaultsPanel3 panel;

    MainSizeBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public String getText(OrderDefault order) {
        return OrderDefaultsPanel3.quantityTextOf(panel, order);
    }

    @Override
    public void setText(OrderDefault order, String text, Object source) {
        OrderDefaultsPanel3.saveQuantityValueOf(panel, order, text, source != null ? source : text);
    }

    @Override
    public double getValue(OrderDefault order) {
        return OrderDefaultsPanel3.limitValueOf(panel, order.getSize());
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        // Double.MAX_VALUE stands for no size and is stored as 0.
        order.setSize(value == Double.MAX_VALUE ? 0 : (int) value);
    }

    @Override
    public boolean isApplicable(OrderDefault order) {
        return OrderDefaultsPanel3.quantityChangedOf(panel, order);
    }

    @Override
    public boolean isRequired(OrderDefault order) {
        return order.isSizeEnabled();
    }
}

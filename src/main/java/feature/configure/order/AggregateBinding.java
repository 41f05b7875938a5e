package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Links the aggregate field of the presets page to the size of the preset's aggregate order.
 */
class AggregateBinding implements NumericSetting {
    final OrderDefaultsPanel3 panel;

    AggregateBinding(OrderDefaultsPanel3 panel) {
        this.panel = panel;
    }

    @Override
    public double getValue(OrderDefault order) {
        return order.getAggregateSize();
    }

    @Override
    public void setValue(OrderDefault order, double value) {
        order.setAggregateSize(value);
    }

    @Override
    public boolean isApplicable(OrderDefault order) {
        return order.getAggregateSize() != OrderDefaultsPanel3.aggregateOf(panel).getDoubleValue();
    }

    @Override
    public boolean isRequired(OrderDefault order) {
        return order.isAggregateOrder();
    }
}

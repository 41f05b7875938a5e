/*
 * Update action that, when performed, has OrderDefaultsPanel3 save the order for its panel through
 * a static helper.
 */
package feature.configure.order;

import veldaren.UpdateAction;

class RefreshAction extends UpdateAction {
    final OrderDefaultsPanel3 panel;

    RefreshAction(OrderDefaultsPanel3 p_orderDefaultsPanel3) {
        this.panel = p_orderDefaultsPanel3;
    }

    @Override
    public void perform() {
        OrderDefaultsPanel3.saveOrderFor(this.panel);
    }
}

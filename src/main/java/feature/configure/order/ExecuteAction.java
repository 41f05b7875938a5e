/*
 * Update action that, when performed, asks the owning OrderDefaultsPanel2 to refresh its size
 * through a static helper.
 */
package feature.configure.order;

import veldaren.UpdateAction;

class ExecuteAction extends UpdateAction {
    final OrderDefaultsPanel2 panel;

    ExecuteAction(OrderDefaultsPanel2 p_orderDefaultsPanel2) {
        this.panel = p_orderDefaultsPanel2;
    }

    @Override
    public void perform() {
        OrderDefaultsPanel2.refreshSize(this.panel);
    }
}

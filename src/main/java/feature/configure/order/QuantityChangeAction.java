/*
 * Update action that copies the shares field into the panel's quantity model.
 */
package feature.configure.order;

import belvalio.OrderDefault.DefaultQuantityType;

import veldaren.UpdateAction;

import jutils.StringUtils;

class QuantityChangeAction extends UpdateAction {
    final OrderDefaultPanel panel;

    QuantityChangeAction(OrderDefaultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void perform() {
        StringUtils[] flags = FlowFlags.get();
        // Runs only when the quantity type is Shares or flags are present; the cast to int
        // truncates, so 12.7 becomes 12.
        if (flags != null || OrderDefaultPanel.getQuantitySettings(this.panel).getQuantityType() == DefaultQuantityType.Shares) {
            OrderDefaultPanel.getQuantityModel(this.panel).setQuantity( (int)OrderDefaultPanel.getQuantitySettings(this.panel).getSharesField().getDouble());
        }
    }
}

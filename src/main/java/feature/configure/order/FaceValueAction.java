/*
 * Update action that, when performed, copies the face value from the panel's face-value field into
 * its quantity model.
 */
package feature.configure.order;

import veldaren.UpdateAction;

class FaceValueAction extends UpdateAction {
    final OrderDefaultPanel panel;

    FaceValueAction(OrderDefaultPanel p_orderDefaultPanel) {
        this.panel = p_orderDefaultPanel;
    }

    @Override
    public void perform() {
        OrderDefaultPanel.getQuantityModel(this.panel).setQuantity( OrderDefaultPanel.getQuantitySettings(this.panel).getFaceValueField().faceValue());
    }
}

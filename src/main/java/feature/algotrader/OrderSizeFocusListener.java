package feature.algotrader;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Validates the algo form again when the order size spinner loses the focus.
 */
class OrderSizeFocusListener extends FocusAdapter {

    private final AlgoOrderPanel panel;

    OrderSizeFocusListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
        AlgoOrderPanel.validatorOf(panel).validate();
    }
}

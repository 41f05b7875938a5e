package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A new currency choice changes the limit watermark, so the limit is refreshed. */
class CurrencyListener implements ActionListener {

    final OrderDefaultsPanel2 panel;

    CurrencyListener(OrderDefaultsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OrderDefaultsPanel2.refreshLimit(panel);
        panel.fireCallback();
    }
}

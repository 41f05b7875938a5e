/*
 * When the watched component loses focus, asks the price-type field group to recompute which
 * fields are visible.
 */
package feature.configure.order;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {

    final PriceTypeFieldGroup controller;

    FocusLostAdapter(PriceTypeFieldGroup controller) {
        this.controller = controller;

    }

    @Override
    public void focusLost(FocusEvent fe) {
        controller.updateVisibility();
    }
}

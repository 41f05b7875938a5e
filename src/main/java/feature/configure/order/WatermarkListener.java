/*
 * When the range field loses focus, reparses its text with commas dropped, writes back a formatted
 * number or empty text, and calls fireCallback only after a number was parsed.
 */
package feature.configure.order;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

/** Tidies the range field when it loses focus: a non-number is cleared, a number is formatted. */
class WatermarkListener extends FocusAdapter {

    final OrderDefaultsPanel2 target;

    WatermarkListener(OrderDefaultsPanel2 panel) {
        target = panel;
    }

    @Override
    public void focusLost(FocusEvent event) {
        String text = target.rangeField.getText();
        // Empty text is left alone and triggers no callback.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        try {
            double range = Double.parseDouble(text.replace(",", StringUtils.EMPTY));
            // Negative values clear the field but still fire the callback; "1,250" parses as 1250
            // and is rewritten by formatNumber.
            target.rangeField.setText(range < 0.0 ? StringUtils.EMPTY : OrderDefaultsPanel2.formatNumber(range));
            target.fireCallback();
        } catch (NumberFormatException e) {
            // Unparseable text is cleared and no callback is fired.
            target.rangeField.setText(StringUtils.EMPTY);
        }
    }
}

/*
 * Takes editor focus away from the panel's entry panel whenever a quote mouse event arrives.
 */
package feature.spreadbuilder.ui;

import java.awt.event.MouseEvent;

import jutils.StringUtils;

import trader.common.quote.QuoteMouseListener;

class MouseQuoteListener implements QuoteMouseListener {

    final SpreadPanel panel;

    MouseQuoteListener(SpreadPanel spreadpanel) {
        panel = spreadpanel;
    }

    @Override
    public void onMouseEvent(MouseEvent mouseevent) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (guard != null) {
            // Checks that the panel has an entry panel before calling it below.
            if (SpreadPanel.entryPanel(panel) == null) {
                return;
            }
        }

        SpreadPanel.entryPanel(panel).removeEditorFocus();
    }
}

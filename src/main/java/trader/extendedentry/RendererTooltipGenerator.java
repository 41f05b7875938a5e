package trader.extendedentry;

import qmor.orders.ConnectorPopup;

/**
 * Shows the read-only text popup of an order's parameters once its content is set, sized to
 * that content.
 */
class RendererTooltipGenerator implements Runnable {

    private final AdditionalParametersPopup popups;
    private final ConnectorPopup window;

    RendererTooltipGenerator(AdditionalParametersPopup popups, ConnectorPopup window) {
        this.popups = popups;
        this.window = window;
    }

    @Override
    public void run() {
        if (window.getState() == ConnectorPopup.STATE_CLOSED) {
            return;
        }
        window.pack();
        window.setVisible(true);
    }
}

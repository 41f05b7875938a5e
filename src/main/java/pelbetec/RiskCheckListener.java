package pelbetec;

import jclient.Order;

import jfix.OrderPreview;

import jutils.StringUtils;

import talrenex.FixMessage;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.PreviewListener;

/**
 * Shows the answer to the what-if copy of one order of a risk check over the window of the
 * orders: the margin impact when the server accepted it, else the reason it was rejected.
 */
class RiskCheckListener extends PreviewListener {

    private final HotkeyHandler2 handler;

    RiskCheckListener(HotkeyHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void onPreviewAccepted(Order order, OrderPreview preview) {
        double impact = preview == null ? Double.NaN : preview.getMarginImpact();
        String text = !Double.isNaN(impact) && StringUtils.isValid(impact)
                ? Tags.MARGIN.getText() + ": " + StringUtils.format(impact)
                : preview != null && StringUtils.isNotEmpty(preview.getMessage()) ? preview.getMessage() : Tags.NOT_AVAILABLE.getText();
        show(order, text);
    }

    @Override
    public void onPreviewRejected(Order order, FixMessage rejectMessage) {
        show(order, rejectMessage == null ? Tags.NOT_AVAILABLE.getText() : rejectMessage.getRejectReason());
    }

    @Override
    public void onPreviewError(Order order, OrderPreview preview, String message) {
        show(order, StringUtils.isNotEmpty(message) ? message : Tags.NOT_AVAILABLE.getText());
    }

    private void show(Order order, String text) {
        String line = (order == null ? "" : order.describe() + ": ") + text;
        StringUtils.runOnEdt(() -> handler.showMessage(line));
    }
}

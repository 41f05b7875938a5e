package feature.quotedetails.graphical.ui;

import java.awt.Component;
import java.util.function.Consumer;

import jutils.StringUtils;

/**
 * Runs once the tooltip delay has passed and shows the owner's popup unless it was cancelled
 * first. Cancelling sets a flag through a cancel listener.
 */
class ToolTipShowTask extends jutils.async.CancellableTask {
    private final int anchorX;
    private final int anchorY;
    private final Component component;
    private boolean cancelled = false;
    final QuoteToolTipManager owner;

    ToolTipShowTask(QuoteToolTipManager owner, int anchorX, int anchorY, Component component) {
        this.owner = owner;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.component = component;
        this.addCancelListener(this::markCancelled);
    }

    @Override
    public void run() {
        // Hands showPopup to StringUtils.invokeInEdt rather than calling it directly from run.
        StringUtils.invokeInEdt(this::showPopup);
    }

    private void showPopup() {
        StringUtils[] arr = QuoteDetailsSupport.getSharedState();
        
        Consumer consumer = (Consumer) this.owner.tooltipConsumers.get(this.component);
        // A task cancelled by hidePopup before this point leaves the popup untouched.
        if (!this.cancelled) {
            if (arr != null && consumer == null) {
                return;
            }

            // The consumer fills the tooltip before the popup is built, so the popup shows the new
            // text. The popup is stored in the owner so hidePopup can hide it later.
            consumer.accept(this.owner.toolTip);
            this.owner.popup = this.owner.popupFactory.getPopup(this.component, this.owner.toolTip, this.anchorX, this.anchorY);
            this.owner.popup.show();
            this.owner.pendingShow = null;
        }
    }

    private void markCancelled() {
        this.cancelled = true;
    }
}

/*
 * On OK, selects the stored selector kind through the client's selector manager and then queues
 * the callback. Cancelling does nothing.
 */
package feature.company;

import feature.selector.SelectorKind;
import feature.selector.menu.ConfirmListener;

import jutils.StringUtils;

class ConfirmCallback implements ConfirmListener {
    final SelectorKind selector;
    final Runnable callback;
    final CompanyFilterPanel owner;

    ConfirmCallback(CompanyFilterPanel owner, SelectorKind selector, Runnable callback) {
        this.owner = owner;
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOK() {
        CompanyEventsPanel.getClient().getSelectorManager().select(this.selector, true);
        // The callback is handed to StringUtils.invokeLater rather than run directly, so it
        // follows the select call.
        StringUtils.invokeLater(this.callback);
    }
}

/*
 * Passes spread lookup quotes on to the order handler, and logs a warning when the lookup is
 * rejected.
 */
package trader.option.combo;

import jclient.Contract2;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

class ComboOrderListener implements DataCallback {
    final ComboOrderHandler handler;

    ComboOrderListener(final ComboOrderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onQuote(final Contract2 quote) {
        this.handler.onQuote(quote);
    }

    @Override
    public void onQueryRejected(final String message) {
        // The rejection message itself is not logged.
        ComboContext.logger().warn("OptionComboTableModel: " + Tags.LOOKUP_FAILED.text());
    }
}

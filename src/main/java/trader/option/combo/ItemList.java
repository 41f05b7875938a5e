package trader.option.combo;

import jclient.Contract2;

import trader.common.data.DataCallback;
import trader.common.data.DataSource;

/**
 * Takes the combo contract a resolve hands back and passes it to the source, as long as the
 * handler's context still waits for this resolve: a newer one, or a clear, drops the answer.
 */
class ItemList implements DataCallback {

    final ComboQuoteHandler handler;
    final DataSource source;

    ItemList(final ComboQuoteHandler handler, final DataSource source) {
        this.handler = handler;
        this.source = source;
    }

    @Override
    public void onContract(final Contract2 contract) {
        if (ComboContext.pendingSource(this.handler.context) != this) {
            return;
        }
        ComboContext.clearPendingSource(this.handler.context, this);
        this.source.onQuote(contract);
    }

    @Override
    public void onError(final String message) {
        ComboContext.clearPendingSource(this.handler.context, this);
        ComboContext.logger().info("combo resolve failed: " + message);
    }
}

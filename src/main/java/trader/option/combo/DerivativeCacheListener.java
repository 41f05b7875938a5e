/*
 * Receives the result of a derivative cache request for a combo context. On success it clears the
 * scan item, stores the cache, refreshes the context, attaches the requester to the stored cache,
 * resets the combo only when auto refresh is on, and clears the contract. On failure it only logs
 * the message.
 */
package trader.option.combo;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;
import feature.spreadscanner.SpreadScanItem;
import jclient.Contract2;

class DerivativeCacheListener implements DerivativeCacheCallback {

    final ComboContext  context;

    DerivativeCacheListener(ComboContext context)
    {
        this.context = context;
    }

    @Override
    public void onCacheReady(DerivativeCache cache)
    {
        ComboContext.setScanItem(context, (SpreadScanItem) null);
        ComboContext.setDerivativeCache(context, cache);

        context.refresh();

        ComboContext.getDerivativeRequester(context).attach(context, ComboContext.getDerivativeCache(context));

        if(context.isAutoRefresh())
            ComboContext.resetCombo(context);
        ComboContext.setContract(context, (Contract2) null);
    }

    @Override
    public void onError(String msg)
    {
        ComboContext.getLogger().info("LightWeightDerivativeRequestManager.getOrRequestDerivativeCache() failed in {}: {}", this, msg);
    }
}

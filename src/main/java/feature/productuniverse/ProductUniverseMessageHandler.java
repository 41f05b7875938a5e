/*
 * Hands messages to the manager's loadProducts. isUniverseMessage claims those whose responseTo
 * value is 198 when no flow keys are set, and handleMessage uses the shared AppContext instance to
 * reach the manager.
 */
package feature.productuniverse;

import jclient.AppContext;

import jconnection.MessageHandler2;

import jfix.ProxyMessage;

public class ProductUniverseMessageHandler implements MessageHandler2 {
    private static AppContext defaultClient() {
        return AppContext.getInstance();
    }

    @Override
    public boolean isUniverseMessage(int responseTo) {
        // alternate control flow once flow keys are set
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        return !altFlow && 198 == responseTo;
    }

    @Override
    public void handleMessage(int responseTo, ProxyMessage msg) {
        this.defaultClient().getFeatures().getProductUniverseManager().loadProducts(msg);
    }
}

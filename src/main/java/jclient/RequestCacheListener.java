package jclient;

import java.util.function.BiConsumer;

import jfix.ProxyMessage;

/**
 * Completes the cache's pending request with a reply for its model.
 */
class RequestCacheListener implements BiConsumer<RequestKey, ProxyMessage> {

    final ModelSummaryCache owner;

    RequestCacheListener(ModelSummaryCache owner) {
        this.owner = owner;
    }

    @Override
    public void accept(RequestKey key, ProxyMessage reply) {
        ModelSummaryCache.completeRequestFor(owner, reply, key.getModel());
    }
}

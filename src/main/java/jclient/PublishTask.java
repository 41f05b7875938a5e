package jclient;

import jfix.ProxyMessage;

/**
 * Hands a received model summary reply to the cache's dispatcher, under the key of the model and
 * part it carries. Before the cache is set up there is no dispatcher and the reply is dropped.
 */
class PublishTask implements Runnable {

    final ModelSummaryCache owner;
    final ProxyMessage msg;

    PublishTask(ModelSummaryCache owner, ProxyMessage msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        jutils.ResponseDispatcher<RequestKey, ProxyMessage> dispatcher = ModelSummaryCache.getRequestCache(owner);
        if (dispatcher != null && msg != null) {
            dispatcher.dispatch(RequestKey.of(msg), msg);
        }
    }
}

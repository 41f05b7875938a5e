package jclient;

import jalrotor.models.Callback;

import jfix.FixModelSummaryRequest;
import jfix.ModelSummaryRequest;
import jfix.ProxyMessage;

/**
 * Loads one part of a model's summary from the server for a ModelSummaryCache: sends a model
 * summary request and hands the parsed reply to the callback. The cache waits for one reply at a
 * time; a request that cannot be sent answers null at once.
 */
abstract class ModelSummaryLoader<V> implements jutils.Cache<String, V> {

    final ModelSummaryCache owner;
    private final FixModelSummaryRequest.DataType dataType;

    ModelSummaryLoader(ModelSummaryCache owner, FixModelSummaryRequest.DataType dataType) {
        this.owner = owner;
        this.dataType = dataType;
    }

    /** The value the reply for the model carries; null for a null reply. */
    abstract V parse(ProxyMessage reply, String model);

    @Override
    public void fetch(String model, Callback<V> callback) {
        ModelSummaryCache.setExpectedSymbol(owner, model);
        ModelSummaryCache.setPendingCallback(owner, (Callback<ProxyMessage>) reply -> callback.execute(parse(reply, model)));
        boolean sent = ClientContext.hasInstance()
                && ClientContext.getInstance().send(new ModelSummaryRequest(dataType, model));
        if (!sent) {
            ModelSummaryCache.setPendingCallback(owner, null);
            ModelSummaryCache.setExpectedSymbol(owner, null);
            callback.execute(null);
        }
    }
}

package jfix;

import jconnection.service.ResponseListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listens to the answers to the request of a model (e.g. a trades request). A rejection, or a
 * failure of the request, goes to onRejected; every other answer goes to dispatch as a model event.
 */
public abstract class ModelHandler<T> implements ResponseListener {

    private static final Logger LOG = LogManager.getLogger(ModelHandler.class);

    private final T model;

    protected ModelHandler(T model) {
        this.model = model;
    }

    /** The model whose request this handler listens to. */
    public T getModel() {
        return model;
    }

    @Override
    public void onResponse(String requestId, Object response) {
        if (response instanceof Reject) {
            onRejected((Reject) response);
        } else {
            dispatch(new ModelEvent(requestId, response));
        }
    }

    @Override
    public void onError(String requestId, String reason) {
        onRejected(new Reject(requestId, reason));
    }

    /** An answer about the model arrived; subclasses act on it, by default it is logged. */
    public void dispatch(ModelEvent event) {
        LOG.debug("Answer for {}: {}", model, event);
    }

    /** The server rejected the model's request; subclasses act on it, by default it is logged. */
    public void onRejected(Reject reject) {
        LOG.warn("Request of {} rejected: {}", model, reject);
    }
}

package advisor;

import java.util.concurrent.atomic.AtomicLong;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jfix.FixFieldReader;

import jutils.Cache;
import jutils.MessageHandler;

/**
 * Loads a value of the advisor lookups from the server: sends the request under a fresh code and
 * hands the parsed reply to the callback when the requests object dispatches it. A request that
 * cannot be sent answers null at once.
 */
abstract class FaLoader<K, V> implements Cache<K, V> {
    private static final AtomicLong NEXT_CODE = new AtomicLong();

    final AbstractFaRequests<?> owner;

    FaLoader(AbstractFaRequests<?> owner) {
        this.owner = owner;
    }

    /** The request for the key, sent under the code. */
    abstract FaRequest requestFor(K key, String code);

    /** The value of a reply. */
    abstract V parse(FixFieldReader reply);

    @Override
    @SuppressWarnings("unchecked")
    public void fetch(K key, Callback<V> callback) {
        String code = "FA" + NEXT_CODE.incrementAndGet();
        java.util.Map<String, MessageHandler<FixFieldReader>> handlers = AbstractFaRequests.handlersOf(owner);
        synchronized (handlers) {
            handlers.put(code, new MessageHandler<FixFieldReader>() {
                @Override
                public void setKey(String topic) {
                    AbstractFaRequests.getLogger().info("{} {}", code, topic);
                }

                @Override
                public void execute(FixFieldReader reply) {
                    synchronized (handlers) {
                        handlers.remove(code);
                    }
                    callback.execute(parse(reply));
                }
            });
        }
        if (!ClientContext.getInstance().send(requestFor(key, code))) {
            synchronized (handlers) {
                handlers.remove(code);
            }
            callback.execute(null);
        }
    }
}

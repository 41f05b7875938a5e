package feature.responsecache;

import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.StringUtils;

/**
 * The JVM-wide response cache of the application. Registered handlers are asked in registration
 * order; the first response wins. Requests no handler answers go to the cache that was installed
 * before this one, if any, and otherwise to the network.
 */
public final class ResponseCacheRegistry extends ResponseCache {

    private static ResponseCacheRegistry instance;

    private final List<ResponseCacheHandler> handlers = new CopyOnWriteArrayList<>();

    private final ResponseCache previous;

    private ResponseCacheRegistry(ResponseCache previous) {
        this.previous = previous;
    }

    /**
     * Installs the registry as the default response cache on first use. Returns null when the
     * default cache cannot be replaced (for example under a security manager).
     */
    public static synchronized ResponseCacheRegistry getInstance() {
        if (instance == null) {
            try {
                ResponseCache current = ResponseCache.getDefault();
                ResponseCacheRegistry registry = new ResponseCacheRegistry(current instanceof ResponseCacheRegistry ? null : current);
                ResponseCache.setDefault(registry);
                instance = registry;
            } catch (SecurityException e) {
                StringUtils.error("ResponseCacheRegistry: cannot install the response cache", e);
                return null;
            }
        }
        return instance;
    }

    /** Adds the handler; a handler already registered is not added twice. */
    public void register(ResponseCacheHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(ResponseCacheHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) throws IOException {
        for (ResponseCacheHandler handler : handlers) {
            CacheResponse response = handler.getCacheResponse(uri, method);
            if (response != null) {
                return response;
            }
        }
        return previous == null ? null : previous.get(uri, method, headers);
    }

    /** Nothing is stored by the registry itself; an earlier cache still gets to store. */
    @Override
    public CacheRequest put(URI uri, URLConnection connection) throws IOException {
        return previous == null ? null : previous.put(uri, connection);
    }
}

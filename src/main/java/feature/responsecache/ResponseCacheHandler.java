package feature.responsecache;

import java.io.IOException;
import java.net.CacheResponse;
import java.net.URI;

/**
 * Answers URL requests out of the application's response cache. A handler returns null for a
 * request it does not serve, which leaves it to the next handler or the network.
 */
public interface ResponseCacheHandler {

    CacheResponse getCacheResponse(URI uri, String method) throws IOException;
}

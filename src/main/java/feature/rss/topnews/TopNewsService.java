package feature.rss.topnews;

import feature.marketdata.PatternMatch;
import feature.rss.topnews.data.TopNewsXmlParser;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.service.ServiceType;

import rallero.paced.PacedCodec;
import rallero.paced.PacedSupplier;
import rallero.paced.QueryClient;

import solleza.xml.QueryResponse;

/**
 * The session's top news subscriptions, one request per context (feed, region and account). The
 * first listener of a context sends its query to the news service; later listeners get the stored
 * answer at once. The answer is stamped with its context, so a model can drop replies meant for
 * a context it has left. The last listener to leave gives the request up.
 */
public class TopNewsService extends PacedSupplier<String, QueryResponse, TopNewsResponse> {

    private final Map<TopNewsSource, TopNewsRequest> requests = new ConcurrentHashMap<>();
    private final Map<TopNewsSource, String> requestIds = new ConcurrentHashMap<>();

    public TopNewsService() {
        super(Long.MAX_VALUE);
    }

    /** The listener hears the top news of the context: the stored ones at once, new ones as they come. */
    public void subscribe(TopNewsSource context, TopNewsResponseListener listener) {
        if (context == null || listener == null) {
            return;
        }
        TopNewsRequest request;
        boolean send = false;
        synchronized (requests) {
            request = requests.get(context);
            if (request == null) {
                request = new TopNewsRequest(context, null);
                requests.put(context, request);
                send = true;
            }
        }
        request.deliverTo(listener);
        if (send) {
            requestIds.put(context, submit(buildQuery(context), new Reply(context, request)));
        }
    }

    /** The listener hears no more of the context; without listeners its request is given up. */
    public void unsubscribe(TopNewsSource context, TopNewsResponseListener listener) {
        if (context == null) {
            return;
        }
        TopNewsRequest request;
        synchronized (requests) {
            request = requests.get(context);
            if (request == null) {
                return;
            }
            request.removeListener(listener);
            if (request.hasListeners()) {
                return;
            }
            requests.remove(context);
        }
        String id = requestIds.remove(context);
        if (id != null) {
            cancel(id);
        }
        request.cancel();
    }

    /** Whether a request of the context is open. */
    public boolean isSubscribed(TopNewsSource context) {
        return context != null && requests.containsKey(context);
    }

    /** The query line of the context: the top news feed, the provider's code and the region's code. */
    static String buildQuery(TopNewsSource context) {
        StringBuilder query = new StringBuilder("feed=").append(TopNewsXmlParser.TOP_NEWS_TAG);
        if (context.getProvider() != null) {
            query.append(";provider=").append(context.getProvider().sourceCode());
        }
        if (context.getRegion() != null) {
            query.append(";region=").append(context.getRegion().getCode());
        }
        return query.toString();
    }

    @Override
    protected TopNewsResponse createNewsClient() {
        return new TopNewsResponse();
    }

    /** Reads the top news document of the answer; an empty answer gives no stories. */
    @Override
    protected TopNewsResponse parseResponse(String query, QueryResponse response, byte[] data) throws Exception {
        byte[] xml = PacedCodec.decode(data);
        if (xml == null || xml.length == 0) {
            return new TopNewsResponse();
        }
        return TopNewsXmlParser.parse(new ByteArrayInputStream(xml));
    }

    @Override
    protected QueryResponse createNewsResponse() {
        return new QueryResponse();
    }

    /** Sends the request over the historical data route, where the news service answers. */
    @Override
    public void submitRequest(PatternMatch request) {
        getDispatcher().getServiceRouter().route(request, ServiceType.HISTORICAL_DATA);
    }

    /** Stamps the answer with its context and hands it, or the failure, to the request's listeners. */
    private final class Reply implements QueryClient<TopNewsResponse> {
        private final TopNewsSource context;
        private final TopNewsRequest request;

        Reply(TopNewsSource context, TopNewsRequest request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void onResponse(TopNewsResponse response) {
            requestIds.remove(context);
            response.setContext(context);
            request.onResponse(response);
        }

        @Override
        public void onError(String message) {
            requestIds.remove(context);
            synchronized (requests) {
                requests.remove(context, request);
            }
            request.onError(message);
        }
    }
}

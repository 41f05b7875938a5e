package feature.marketstatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.PortfolioTableListener;

import jfix.RequestBase;

/**
 * Subscribes market statistics rows: each statistic's definition is requested from the server,
 * and the answer reaches the row that asked for it.
 */
public class StatisticsService {

    private final ClientContext context;
    private final Map<String, PortfolioTableListener> subscribers = new ConcurrentHashMap<>();

    public StatisticsService(ClientContext context) {
        this.context = context;
    }

    /** Sends the statistic's request; the listener gets the server's answer. */
    public void subscribe(RequestBase request, PortfolioTableListener listener) {
        subscribers.put(key(request), listener);
        context.symbolUtils().sendRequest(request, listener);
    }

    public void unsubscribe(RequestBase request) {
        subscribers.remove(key(request));
    }

    public boolean isSubscribed(RequestBase request) {
        return subscribers.containsKey(key(request));
    }

    private static String key(RequestBase request) {
        return request.getSymbol() + "@" + request.getExchange();
    }
}

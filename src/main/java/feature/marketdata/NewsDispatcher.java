package feature.marketdata;

import feature.mt.shared.UrlFingerprint;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsProvider;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jclient.ClientContext;

import jutils.CalendarDate;

/**
 * Builds the news subscription fingerprint and hands it to callbacks. Callbacks that arrive before
 * the first fingerprint wait in pending.
 */
public class NewsDispatcher
{
    private final static String DUMMY_ID = "dummy";
    /** How long a submission waits for the news provider to load before it is tried again. */
    private final static long RETRY_MILLIS = 500;

    private static ClientContext getClient()
    {
        return ClientContext.getInstance();
    }

    private final Object lock = new Object();
    private UrlFingerprint currentRequest = UrlFingerprint.EMPTY;
    private final ArrayList<ResultCallback> pending = new ArrayList<ResultCallback>();

    private static NewsProvider getNewsSource()
    {
        return getClient().getFeeds() != null ? getClient().getFeeds().getNewsProvider()
               : getClient().getServices().getNewsProvider();
    }

    public NewsDispatcher()
    {
    }

    public void publishSubscriptions()
    {
        NewsProvider provider = getNewsSource();

        // Format: dummy id;comma-separated subscribed source codes;seconds;random, e.g.
        // "dummy;A,B;<seconds>;<random>".
        StringBuilder sourceString = new StringBuilder();
        boolean comma = false;

        // dummy id first, then the subscribed sources
        sourceString.append(getDummyId());
        sourceString.append(";");

        for (NewsFeed feed : provider.getFeeds()) {
            if (feed.isSubscribed()) {
                if (comma) {
                    sourceString.append(",");
                }

                sourceString.append(feed.sourceCode());
                comma = true;
            }
        }

        // current time in seconds
        sourceString.append(";");
        long time = CalendarDate.currentTimeMillis() / 1000;
        sourceString.append(time);

        // string specific to this run
        sourceString.append(";");
        // Random value in [0, 1000000000).
        long random = (long)(Math.random() * 1000000000);
        sourceString.append(random);

        // currentRequest is set before pending is drained. A callback submitted afterwards is then
        // delivered directly instead of waiting for the next publish.
        synchronized (lock) {
            currentRequest = new UrlFingerprint(sourceString.toString(), getDummyId());
        }

        ResultCallback[] callbackArray;
        synchronized (pending) {
            // Copied and cleared under the pending lock and posted outside it, so no callback runs
            // while the lock is held.
            callbackArray = pending.toArray(new ResultCallback[0]);
            pending.clear();
        }

        for (int x = 0; x < callbackArray.length; x++) {
            final ResultCallback callback = callbackArray[x];
            final UrlFingerprint fingerprint = getCurrentRequest();
            // Delivery is posted to the client executor, not run on the publishing thread.
            getClient().getExecutor().execute(new NotifyCallbackTask(this, callback, fingerprint));
        }
    }

    public static String getDummyId()
    {
        return DUMMY_ID;
    }

    private UrlFingerprint getCurrentRequest()
    {
        synchronized (lock) {
            return currentRequest;
        }
    }

    public synchronized void submit(final ResultCallback callback)
    {
        // add a call back to be delivered to a client
        if (getNewsSource().isLoaded()) {
            queueOrDeliver(callback);
        } else {
            // While the provider is not loaded, the submission is handed to the executor to retry
            // a little later.
            getClient().getExecutor().schedule(new DeferredSubmitTask(this, callback), RETRY_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    private void queueOrDeliver(ResultCallback callback)
    {
        synchronized (pending) {
            if (!hasResult()) {
                pending.add(callback);
                return;
            }
        }
        // Delivered at once on the submitting thread, unlike drained callbacks.
        callback.onResult(currentRequest);
    }

    private boolean hasResult()
    {
        synchronized (lock) {
            return currentRequest != UrlFingerprint.EMPTY;
        }
    }

    /**
     * Hands the callback the fingerprint news requests are authenticated with: at once when one
     * was published, else once it is. A first call with the provider loaded publishes it.
     */
    public void authenticate(final AuthCallbackBase callback)
    {
        if (callback == null) {
            return;
        }
        if (!hasResult() && getNewsSource().isLoaded()) {
            publishSubscriptions();
        }
        submit(callback::onAuthentication);
    }
}

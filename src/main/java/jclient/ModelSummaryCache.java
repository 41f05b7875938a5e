/*
 * Serves per-model summary, balance, indicator and detail data to callbacks through four loading
 * caches, each built with a loader object that receives this instance. Incoming proxy messages are
 * posted to the application task queue by publish. A response dispatcher is created only by
 * reinit; until then the request methods hand null to their callback at once (for summaries
 * outside the alt flow, for the others in the main flow). A single pending callback is paired with
 * an expected symbol, and completeRequest passes a message to that callback only when the symbol
 * matches. Static package-level methods expose the private parsers and fields to other classes in
 * the package.
 */
package jclient;

import feature.indicator.quotedetail.QuoteDetail;
import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jfix.FieldIterator;
import jfix.FixField;
import jfix.ProxyMessage;
import jutils.StringUtils;

import java.util.Map;

public class ModelSummaryCache {

    /**
     * The callback waiting for the next matching response, set through setPendingCallback together
     * with expectedSymbol; completeRequest clears both before it runs the callback.
     */
    private Callback<ProxyMessage> pendingCallback;
    private String expectedSymbol;
    /**
     * Stays null until reinit runs, and that null state is what makes the request methods answer
     * null immediately.
     */
    private jutils.ResponseDispatcher<RequestKey, ProxyMessage> requestCache;
    /**
     * Each cache is built with 0L and a loader that is given this instance, so the loader can
     * reach private state through the static accessors below.
     */
    private final jutils.Cache<String, PositionMap> summaryCache = new jutils.LoadingCache<>(0L, new SummaryLoader(this));
    private final jutils.Cache<String, Map<AccountSpec, Double>> balancesCache = new jutils.LoadingCache<>(0L, new BalancesLoader(this));
    private final jutils.Cache<String, QuoteDetailMap> indicatorCache = new jutils.LoadingCache<>(0L, new IndicatorLoader(this));
    private final jutils.Cache<String, QuoteDetailMap> detailCache = new jutils.LoadingCache<>(0L, new DetailLoader(this));

    public ModelSummaryCache() {
        super();
    }

    /**
     * Defers handling by wrapping the message, together with this cache, in a PublishTask and
     * posting it to the application task queue.
     */
    public void publish(final ProxyMessage msg) {
        AppContext.getTaskQueue().post(new PublishTask(this, msg));
    }

    private jutils.ResponseDispatcher<RequestKey, ProxyMessage> newRequestCache() {
        return new jutils.ResponseDispatcher<>(new RequestCacheListener(this));
    }

    public void requestSummary(String model, CurrencyDataResult callback) {
        // Outside the alt flow with no dispatcher yet, the callback receives null and the cache is
        // never touched; in every other case the summary cache fetches by model name.
        if (!AppContext.isAltFlow() && this.requestCache == null) {
            callback.execute(null);
        }
        else {
            this.summaryCache.fetch(model, callback);
        }
    }

    public void requestBalances(String model, Callback<Map<AccountSpec, Double>> callback) {
        // Uses the same guard as the other fetchers, keyed on the main flow: before reinit, the
        // callback receives null synchronously.
        if (AppContext.isMainFlow() && this.requestCache == null) {
            callback.execute(null);
        }
        else {
            this.balancesCache.fetch(model, callback);
        }
    }

    public void requestIndicators(String model, Callback<QuoteDetailMap> callback) {
        if (AppContext.isMainFlow() && this.requestCache == null) {
            callback.execute(null);
        }
        else {
            this.indicatorCache.fetch(model, callback);
        }
    }

    public void requestDetails(String model, Callback<QuoteDetailMap> callback) {
        if (AppContext.isMainFlow() && this.requestCache == null) {
            callback.execute(null);
        }
        else {
            this.detailCache.fetch(model, callback);
        }
    }

    /**
     * Outside the alt flow, a response is delivered only when its model equals expectedSymbol. The
     * callback is copied to a local and both fields are nulled before it runs, so a new request
     * registered from inside the callback is not wiped afterwards. On a mismatch the pending
     * request is left in place and both symbols are logged.
     */
    private void completeRequest(ProxyMessage msg, String model) {
        if (!AppContext.isAltFlow()) {
            if (StringUtils.stringsEqual(model, this.expectedSymbol)) {
                final Callback<ProxyMessage> temp = this.pendingCallback;
                this.pendingCallback = null;
                this.expectedSymbol = null;
                temp.execute(msg);
                return;
            }

            StringUtils.logFormatted("Expecting %s but got %s", new Object[]{this.expectedSymbol, model});
        }
        else {
            StringUtils.logFormatted(model, new Object[]{this.expectedSymbol, model});
        }
    }

    /**
     * Walks the fields of the message body and builds an account-to-value map, with each value
     * passed through StringUtils.round with 2. With offset 5 and a body of 1=A, 5=x, 1=B, 5=y, the
     * value x is put under A's spec and y under B's. A null message yields null rather than an
     * empty map.
     */
    private static PositionMap parseAccountBalances(ProxyMessage proxyMsg, String model, int offset) {
        boolean altFlow = AppContext.isAltFlow();
        if (proxyMsg == null) {
            return null;
        }

        PositionMap result = new PositionMap();
        FieldIterator itr = new FieldIterator(proxyMsg.getBody());
        AccountSpec currentSpec = null;
        FixField f;
        while (itr.hasNext()) {
            f = itr.next();
            if (!altFlow) {
                // tag 1 starts a new account, the offset tag carries its value
                if (f.getTag() == 1) {
                    currentSpec = new AccountSpec(f.getString(), model);
                }
                else if (f.getTag() == offset) {
                    result.put(currentSpec, StringUtils.round(f.getDouble(), 2));
                }
            }
            else {
                if (f.getTag() == 1) {
                    result.put(currentSpec, StringUtils.round(f.getDouble(), 2));
                }
                break;
            }
        }
        return result;
    }

    /**
     * Builds a symbol-to-QuoteDetail map from the message body. Outside the alt flow, tag 15 or
     * 6008 sets the current symbol, tag 6917 or 8045 sets the current value, and tag 6918 or 8046
     * emits one entry from those plus its own double. Symbol and value carry over between entries:
     * the body 15=X, 6917=a, 6918=b, 6918=c puts (a,b) and then (a,c) under X. A closing tag seen
     * first uses the initial symbol and 0.0.
     */
    private static QuoteDetailMap parseDetails(ProxyMessage proxyMsg, String model) {
        boolean altFlow = AppContext.isAltFlow();
        if (proxyMsg == null) {
            return null;
        }

        QuoteDetailMap result = new QuoteDetailMap();
        FieldIterator itr = new FieldIterator(proxyMsg.getBody());
        FixField f;
        String currentSym = "";
        double currentVal = 0.0;

        while (itr.hasNext()) {
            f = itr.next();

            if (!altFlow) {
                switch (f.getTag()) {
                    case 15:
                    case 6008:
                        currentSym = f.getString();
                        break;
                    case 6917:
                    case 8045:
                        currentVal = f.getDouble();
                        break;
                    case 6918:
                    case 8046:
                        result.put(currentSym, new QuoteDetail(currentVal, f.getDouble()));
                        break;
                }
            }
            else {
                currentSym = f.getString();
                currentVal = f.getDouble();
                result.put(currentSym, new QuoteDetail(currentVal, f.getDouble()));
                break;
            }
        }

        return result;
    }

    /**
     * Replaces the response dispatcher with a fresh one, disposing an existing one first in the
     * main flow. After this call the request methods go through their caches instead of returning
     * null.
     */
    public void reinit() {
        boolean mainFlow = AppContext.isMainFlow();
        StringUtils.logInfo("ModelSummaryRequestMgr init");
        if (mainFlow && requestCache != null) {
            this.requestCache.dispose();
        }

        this.requestCache = newRequestCache();
    }

    /**
     * Package-level bridges to the private parser methods and fields, which other classes in the
     * package cannot reach directly.
     */
    static PositionMap parseAccountBalancesView(ProxyMessage msg, String model, int offset) {
        return parseAccountBalances(msg, model, offset);
    }

    static jutils.ResponseDispatcher getRequestCache(ModelSummaryCache view) {
        return view.requestCache;
    }

    static QuoteDetailMap parseDetailsView(ProxyMessage msg, String model) {
        return parseDetails(msg, model);
    }

    static void completeRequestFor(ModelSummaryCache view, ProxyMessage msg, String model) {
        view.completeRequest(msg, model);
    }

    /**
     * Returns the value it assigns, as an assignment expression would; setPendingCallback below
     * does the same for the callback.
     */
    static String setExpectedSymbol(ModelSummaryCache view, String expectedSymbol) {
        return view.expectedSymbol = expectedSymbol;
    }

    static Callback setPendingCallback(ModelSummaryCache view, Callback pendingCallback) {
        view.pendingCallback = pendingCallback;
        return pendingCallback;
    }

    static String getExpectedSymbol(ModelSummaryCache view) {
        return view.expectedSymbol;
    }
}

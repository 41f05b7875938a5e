/*
 * Builds NewsRequest objects, wraps them as subscribe or snapshot messages and sends them through
 * the container's RequestDispatcher. Each send returns a NewsSubscription holding the message id
 * and freshly generated session and sub ids. The class also keeps static state shared across
 * instances: a language list built on first use, a set of category conids filled by
 * registerCategory and read by isCategoryEnabled, and a guard array that changes several branches
 * when it is non-null. The container must be set before anything is sent, because sendAndGetId and
 * subscribeCategory read it. Instances are found by name in the container's service registry.
 */
package feature.searchablenews;

import feature.rest.news2.NewsCategory;
import feature.searchablenews.model.NewsRequest;
import feature.searchablenews.model.NewsResult;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.RequestDispatcher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.naming.NameNotFoundException;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.factory.Checks;
import trader.common.factory.holdingsExpiriesKey;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jutils.ActionHelper;

public class SearchableNewsMgr implements holdingsExpiriesKey, Checks
{

    @Override
    public ClientContext getContainer()
    {
        return container;
    }

    @Override
    public void setContainer(ClientContext container)
    {
        this.container = container;
    }

    public void setWeight(double weight)
    {
        // Boxed so that null means unset; startRequest copies the weight onto requests only after
        // this has been called.
        this.weight = Double.valueOf(weight);
    }

    public static SearchableNewsMgr create()
    {
        return new SearchableNewsMgr();
    }

    public static SearchableNewsMgr lookup(ClientContext container)
    {
        try
        {
            // A missing name is logged and gives null; an object of another type would throw
            // ClassCastException, which is not caught here.
            return (SearchableNewsMgr)container.getServiceRegistry().lookup("SearchableNewsManager");
        }
        catch(NameNotFoundException e)
        {
            LOG.error("SearchableNewsManager was not resolved", e);
        }
        return null;
    }

    public NewsSubscription subscribe(Consumer<NewsRequest> modifier, Consumer<NewsResult> callback)
    {
        // Each call draws fresh ids: the first subscribe on a new manager gets News2SessionId1 and
        // News2SubId1.
        NewsRequest r = new NewsRequest(nextSessionId(), nextSubId());
        r.setStreaming(Boolean.valueOf(true));
        StringUtils guard[] = getGuard();
        r.setLanguages(defaultLanguages());
        r.setLimit(300);
        // The defaults are set before the modifier runs, so it can override streaming, languages
        // and the 300 limit.
        modifier.accept(r);
        NewsSubscription ret = startRequest(r, true, callback);
        // After the first subscribe on which StringUtils.isEnabled() is false, the guard becomes a
        // five-element array, and later subscriptions go out as snapshots.
        if(!StringUtils.isEnabled())
            setGuard(new StringUtils[5]);
        return ret;
    }

    public NewsSubscription query(Consumer<NewsRequest> modifier, Consumer<NewsResult> callback)
    {
        NewsRequest r = new NewsRequest(nextSessionId(), nextSubId());
        r.setLanguages(defaultLanguages());
        // No streaming flag or limit is set here, so the modifier decides them; the request is
        // always sent as a snapshot.
        modifier.accept(r);
        return startRequest(r, false, callback);
    }

    public NewsSubscription subscribeCategory(int category, Consumer<NewsResult> callback)
    {
        NewsRequest r = new NewsRequest(nextSessionId(), nextSubId());
        r.setStreaming(Boolean.valueOf(true));
        r.setLanguages(defaultLanguages());
        StringUtils guard[] = getGuard();
        // Although streaming is on, subscribe is passed as false, so this goes out as a
        // SnapshotRequest for the single category with limit 1.
        r.setCategoryIds(Arrays.asList(new Integer[] {
            Integer.valueOf(category)
        }));
        r.setUserId(getContainer().getUser().getUserName());
        r.setTopic("HOT");
        r.setLimit(1);
        NewsSubscription ret = startRequest(r, false, callback);
        if(guard != null)
            StringUtils.check(StringUtils.isEnabled());
        return ret;
    }

    private static Set<Integer> getCategoryIds()
    {
        StringUtils guard[] = getGuard();
        Set<Integer> ids = categoryIds;
        // The set is created on first use while the guard is null; later calls return the same
        // static set.
        if(guard == null && ids == null)
            categoryIds = new HashSet<>();
        ids = categoryIds;
        return ids;
    }

    /**
     * With the guard null, the result is true when the context is valid, subscribed, or its conid
     * is an enabled category, for example an invalid but subscribed context gives true; with the
     * guard set, only Contract2.isValid decides.
     */
    public static boolean isEligible(Contract2 context)
    {
        StringUtils guard[] = getGuard();
        boolean eligible = Contract2.isValid(context);
        if(guard == null && !eligible)
        {
            eligible = context.isSubscribed();
            if(guard != null)
                return eligible;
            if(!eligible)
            {
                eligible = isCategoryEnabled(context.getConid());
                if(guard == null)
                    if(!eligible)
                        return false;
            }
            eligible = true;
        }
        return eligible;
    }

    /**
     * With the guard null, the news setting must be on and the conid must have been registered;
     * with the guard set, only the news setting counts, so an unregistered conid gives true when
     * news is on.
     */
    public static boolean isCategoryEnabled(int category)
    {
        StringUtils guard[] = getGuard();
        boolean enabled = ClientContext.getInstance().getSettings().isNewsEnabled();
        if(guard == null && !enabled)
            return false;
        if(guard == null)
            enabled = getCategoryIds().contains(category);
        if(guard != null)
            return enabled;
        if(enabled)
            return true;
        return false;
    }

    /**
     * With the guard null, a null category, a null conid or empty attribute groups are skipped;
     * with the guard set, nothing is recorded.
     */
    public static void registerCategory(NewsCategory c)
    {
        StringUtils guard[] = getGuard();
        if(guard == null && c == null)
            return;
        if(guard == null && c.getConid() == null)
            return;
        boolean empty = ActionHelper.isEmpty(c.getAttributeGroups());
        if(guard == null)
        {
            if(empty)
                return;
            // only categories that carry the "languages" group are kept
            if(c.getAttributeGroups().contains("languages"))
            {
                getCategoryIds().add(c.getConid());
            }
        }
    }

    /**
     * Built once from the UI locale tag, the user.language property and the default locale;
     * distinct keeps the first of each, so "en-US", "en", "en" gives [en-US, en].
     */
    public static List<String> defaultLanguages()
    {
        StringUtils guard[] = getGuard();
        List<String> list = languages;
        if(guard == null && list == null)
        {
            languages = Stream.of(new String[] {
                LanguageSettings.getLocale().toLanguageTag(), System.getProperty("user.language"), Locale.getDefault().getLanguage()
            }).distinct().collect(Collectors.toList());
        }
        list = languages;
        return list;
    }

    private NewsSubscription startRequest(NewsRequest request, boolean subscribe, Consumer<NewsResult> callback)
    {
        StringUtils guard[] = getGuard();
        if(weight != null)
            request.setWeight(weight);
        SearchableNewsRequest req;
        if(subscribe)
        {
            req = new SubscribeRequest(request, callback);
            // with a guard set, a subscription is sent as a snapshot
            if(guard != null)
                req = new SnapshotRequest(request, callback);
        } else
        {
            req = new SnapshotRequest(request, callback);
        }
        // The returned id is the one the message holds after it has been sent.
        String id = sendAndGetId(req);
        return new NewsSubscription(id, request.getSessionId(), request.getSubId(), null);
    }

    public void cancel(String requestId)
    {
        // The cancel message carries the given request id; the cancel message's own id is dropped.
        QueryRequest request = new QueryRequest(requestId);
        sendAndGetId(request);
    }

    private String sendAndGetId(JsonRequestMessage req)
    {
        // Fails unless setContainer has supplied a container that the dispatcher can serve.
        RequestDispatcher dispatcher = RequestDispatcher.get(container);
        dispatcher.send(req);
        return req.getId();
    }

    public String nextSubId()
    {
        // AtomicLong gives concurrent callers distinct ids.
        return "News2SubId" + subIdSeq.incrementAndGet();
    }

    public String nextSessionId()
    {
        return "News2SessionId" + sessionSeq.incrementAndGet();
    }

    public SearchableNewsMgr()
    {
        subIdSeq = new AtomicLong();
        sessionSeq = new AtomicLong();
    }

    public static void setGuard(StringUtils val[])
    {
        guard = val;
    }

    public static StringUtils[] getGuard()
    {
        return guard;
    }

    private static final Logger LOG = LogManager.getLogger();
    public static final String SUB_ID_PREFIX = "News2SubId";
    public static final String SESSION_ID_PREFIX = "News2SessionId";
    public static final int DEFAULT_LIMIT = 300;
    private static final String MANAGER_NAME = "SearchableNewsManager";
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String LANGUAGES_KEY = "languages";
    public static final String TOPIC_HOT = "HOT";
    private static List<String> languages;
    private static Set<Integer> categoryIds;
    private ClientContext container;
    private final AtomicLong subIdSeq;
    private final AtomicLong sessionSeq;
    private Double weight;
    private static StringUtils guard[];

    /**
     * Static state starts empty, so the languages, the category set and the guard are only set
     * later by the methods above.
     */
    static 
    {
        setGuard((StringUtils[])null);
        languages = null;
        categoryIds = null;
    }

}

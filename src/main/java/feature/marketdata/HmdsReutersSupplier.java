package feature.marketdata;

import feature.adjustments.ResponseReader;
import feature.marketdata.client.NewsRequest;
import feature.marketdata.client.SentimentsCallback;
import feature.mt.client.news.ArticleFileCallbackAdapter;
import feature.mt.client.news.ChainsCallbackAdapter;
import feature.mt.client.news.NewsCallback;
import feature.mt.client.news.NewsCallbackAdapter;
import feature.mt.client.news.NewsResponse;
import feature.mt.client.news.NewsResult;
import feature.mt.client.news.NewsResultFactory;
import feature.mt.client.news.SentimentsCallbackAdapter;
import feature.mt.client.rss.ArticleCallback;
import feature.mt.client.rss.ChainsCallback;
import feature.mt.client.rss.HeadlineCallback;
import feature.mt.client.rss.HistoryCallback;
import feature.mt.client.rss.MoreCallback;
import feature.mt.client.rss.TextCallback;
import feature.mt.client.rss.TopCallback;
import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;
import feature.mt.shared.history.HistoryRequest;
import feature.mt.shared.reuters.ReutersChainsRequest;
import feature.mt.shared.reuters.ReutersConidSource;
import feature.mt.shared.reuters.ReutersHeadlineRequest;
import feature.mt.shared.reuters.ReutersSentimentsRequest;
import feature.mt.shared.reuters.ReutersTagSet;
import feature.mt.shared.reuters.ReutersTextRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jclient.ClientContext;

import jconnection.service.DataService;
import jconnection.service.ExchangeKey;
import jconnection.service.ServiceType;

import jfix.ColumnFilter;
import jfix.FixLogon;

import rallero.paced.PacedCodec;
import rallero.paced.PacedSupplier;

import jutils.StringUtils;

/**
 * Wraps all the News asynchronous queries, cancellations and responses.
 */
public class HmdsReutersSupplier extends	PacedSupplier<NewsRequest, NewsResponse, NewsResult> implements NewsSupplier
{

	/**
	 * request ids, required to enable cancel requests
	 */
	private final Map<Request, String> requestIds;
	public static final ExchangeKey NEWS_SERVICE = new ExchangeKey("NEWS", ColumnFilter.DEFAULT, DataService.NEWS_BODY);
	
	@Override
    protected NewsResult createNewsClient() {
		return NewsResultFactory.INSTANCE;
	}

	/**
	 * Fetches the news client
	 * @return the news client, or null when the client context is not initialized
	 */
    static private NewsClient getNewsClient()
    {
    	// Callers must not dereference the result before the context is initialized.
    	// sendNewsRequest checks for null, so a request made earlier is not executed.
    	return ClientContext.isInitialized() ? ClientContext.getInstance().getNewsClient() : null;
    }
    
	static private boolean isHmdsAvailable()
	{
		// The dispatcher is consulted only once the context is initialized.
		return ClientContext.isInitialized() && getDispatcher().getFeatures().isHmdsNewsEnabled();
	}
	public HmdsReutersSupplier()
	{
		// Passes the largest long value to the base supplier.
		super(Long.MAX_VALUE);
		// Wrapped in a synchronized map so that each put and remove on the id table is atomic.
		// Keys are request entries and values are the ids returned by submit.
		requestIds = Collections.synchronizedMap(new HashMap<Request, String>());   
	}
	
	@Override
	public void cancelRequest(Request r) {
		// The id is removed before cancelling, so a second cancel of the same entry finds nothing
		// and cancels nothing. An entry that was never stored, or was already forgotten, is also
		// ignored.
		String meId = requestIds.remove(r);
		if (meId != null) 
		{
			if(StringUtils.isLogEnabled())
			{
				NewsMTLog.CANCEL_NEWS_HMDS.log(meId);
			}
			super.cancel(meId);
		}
	}

	public void forgetRequest(Request r) 
	{
		// Drops the stored id without cancelling anything; a later cancelRequest for this entry
		// does nothing.
		requestIds.remove(r);
	}
	
	/**
	 * Sends the request and keeps its id so that it can be cancelled
	 */
    public void sendRequest(NewsRequest makeRequest, NewsCallback<?> cbImpl) 
	{     
	    String mdeId = submit(makeRequest, cbImpl);
	    
	    // When submit returns null, nothing is stored and the request cannot be cancelled. The key
	    // is the callback's request entry, so cancelRequest must be given that same entry.
	    if(mdeId!=null) {
	        requestIds.put(cbImpl.getRequest(), mdeId);
	    }

 	}
	
	/**
	 * Passes a received response body to the base supplier
	 */
    public void onResponseReceived(String reqId, byte[] body)
	{
		handleResponse(reqId, body);
	}

	/**
	 * Routes the request through HMDS when it is available, otherwise falls back
	 */
    public void submitRequest(PatternMatch req)
	{
		boolean result = isHmdsAvailable();
		{
			// Exactly one of route or fallback runs for each request.
			if (result) {
				getDispatcher().getServiceRouter().route(
					req, 
					ServiceType.HISTORICAL_DATA
				);
				return;
			}
			if(StringUtils.isLogEnabled())
			{
				NewsMTLog.NEWS_HMDS_FEATURE.log();
			}
			req.fallback();
			return;
		}
	}

	
	/**
	 * Transforms byte data into a <code>NewsResult</code> of given <code>Request</code>
	 */
    @Override
    protected NewsResult parseResponse(NewsRequest req, NewsResponse resp,
            byte[] data) throws Exception
    {
        // Decoding happens first, so the logged size and the bytes read are both the decoded data.
        data = PacedCodec.decode(data);
        // Each response gets its own NewsResultFactory that collects what is read, unlike
        // createNewsClient, which returns the shared DEFAULT instance.
        NewsResultFactory cbImpl = new NewsResultFactory();
        if (StringUtils.isLogEnabled() && (getDispatcher().isVerbose())) {
            StringUtils.debug("News response size: " + data.length);
        }
        ResponseReader.read(data, cbImpl);
        return cbImpl;
    }

	@Override
    protected NewsResponse createNewsResponse()
	{
		return new NewsResponse();
	}

	
	/**
	 * Requests top tagset using NewsClient <code>NewsClient</code>
	 * @param tagSet params required to request including filters
	 * @param cb Callback implementation
	 */
    @Override
	public void requestTop(ReutersTagSet tagSet, TopCallback cb) 
	{
		sendNewsRequest("top", tagSet, new NewsCallbackAdapter(this, cb));		
	}

    /**
     * Requests History tagset using NewsClient <code>NewsClient</code>
     * @param tagSet params required to request including filters
     * @param cb Callback implementation
     */
	@Override
    public void requestHistory(ReutersTagSet tagSet, HistoryCallback cb) 
	{
		sendNewsRequest("history", tagSet, new NewsCallbackAdapter(this, cb));
	}

	/**
	 * Requests Headline tagset using NewsClient <code>NewsClient</code>
	 * @param tagSet params required to request including filters
     * @param cb Callback implementation
	 */
	@Override
    public void requestHeadline(ReutersHeadlineRequest tagSet, HeadlineCallback cb) 
	{
		sendNewsRequest("headline", tagSet, new NewsCallbackAdapter(this, cb));
	}

	/**
	 * Requests more news tagset using NewsClient <code>NewsClient</code>
	 * @param tagSet params required to request including filters
     * @param cb Callback implementation
	 */
	@Override
    public void requestMore(ReutersTagSet tagSet, MoreCallback cb) 
	{
		sendNewsRequest("more", tagSet, new NewsCallbackAdapter(this, cb));
	}

	/**
	 * Requests full text tagset using NewsClient <code>NewsClient</code>
	 * @param tagSet params required to request including filters
     * @param cb Callback implementation
	 */
	@Override
    public void requestText(ReutersTextRequest tagSet, TextCallback cb)
	{
		sendNewsRequest("text", tagSet, new NewsCallbackAdapter(this, cb));
	}

	/**
	 * Requests Chains tagset using NewsClient <code>NewsClient</code>
     * @param cb Callback implementation
	 */
	@Override
    public void requestChains(ReutersChainsRequest tagSet, ChainsCallback cb) 
	{
		sendNewsRequest("chains", tagSet, new ChainsCallbackAdapter(this, cb));
	}

	@Override
    public void requestArticleFile(ReutersConidSource tagSet,
            ArticleCallback cb) 
	{
		sendNewsRequest("article_file", tagSet, new ArticleFileCallbackAdapter(this, cb));
	}

	@Override
    public void requestSentiments(ReutersSentimentsRequest req, SentimentsCallback cb) 
	{
		// Unlike the other adapters, the sentiments adapter also receives the request.
		sendNewsRequest("sentiments", req, new SentimentsCallbackAdapter(this, req, cb));
	}

	
    public void requestDeprecatedHistory(HistoryRequest req, DeprecatedHistoryCallback ncb)
	{
	    StringUtils.warn("Depricated request");
	}

	private void sendNewsRequest(String cmd, SharedSource req, NewsCallback<?> cb) {
		if(StringUtils.isLogEnabled())
		{
			NewsMTLog.USING_HMDS_NEWS.log(cmd);
		}
		// The task carries this supplier, the request, the command name and the callback.
		NewsClient client = getNewsClient();
		if (client == null) {
			StringUtils.warn("News client not initialized");
			return;
		}
		client.execute(new NewsRequestTask(this, req, cmd, cb));
	}
	@Override
	public String toString() {
		return "HMDSReutersSupplier";
	}

    static private Properties buildRequestProperties(final String cmd, final SharedSource req) {
        Properties p = req.toProperties(); 
        // With an empty fingerprint value, the properties come back with error_code and without
        // cmd, ip or version. error_code is the URL key when present, otherwise "Null UrlKey".
        if(StringUtils.isEmpty(req.getUrlFingerprint().getValue())) {

            UrlFingerprint u = req.getUrlFingerprint();
            String errorCode = "Null UrlKey";
            if (!StringUtils.isEmpty(u.getUrlKey())) {
                u = req.getUrlFingerprint();
                errorCode = u.getUrlKey();
            }
            p.put("error_code", errorCode);
            return p;
        }
        p.put("cmd", cmd);
        // Add IP if missing
        Object ip = p.get("ip");
        
        // An ip supplied by the request is kept; only a missing or empty one is replaced.
        if (StringUtils.isNullOrEmpty(ip)) {
            p.put("ip", NewsClient.disposables());
        }
        p.put("version",FixLogon.buildVersion);

        return p;
    }

    /**
     * Package-level access to the private builder.
     */
    static Properties buildRequestPropertiesInternal(String cmd, SharedSource req)
    {
        return buildRequestProperties(cmd, req);
    }

}

/*
 * A non-local search source that passes user queries to SearchApplianceClient on a
 * NamedThreadPool. search queues a SearchTask, and the task's run calls back into the private
 * doSearch through the static runSearch. doSearch sends the query text and gives the listener a
 * new SearchResultPage. If anything throws, the listener instead receives the message with
 * Integer.MAX_VALUE and 0.
 */
package feature.search.web;

import feature.search.UserSearch;
import feature.search.SearchResultPage;
import feature.search.SearchResultListener;
import feature.search.ResultItem;
import feature.search.local.SearchSource;

import jutils.StringUtils;
import jutils.thread.NamedThreadPool;

import trader.common.BotColorScheme;

public class WebSearchService extends SearchSource
{
    @Override
    public String getName() { return NAME; }
    private static final String NAME = "GMini";
    private final SearchApplianceClient client;
    private final QueryBuilder queryBuilder;
    private final NamedThreadPool executor = NamedThreadPool.create("GMini-Search", 10);
    
    public WebSearchService()
    {
        // Connections for the client come from the config object of BotColorScheme.SEARCH.
        client = new SearchApplianceClient(BotColorScheme.SEARCH.getDatePanel()); 
        queryBuilder = new QueryBuilder();
    }
    
    public boolean checkAvailable()
    {
        try
        {
            // True only if checkConnection completes; any exception is logged and yields false.
            client.checkConnection();
            return true;
        }
        catch(Exception e)
        {
            StringUtils.logError(e);
            return false;
        }
    }
    
    public void search(UserSearch q, int start, int rows, SearchResultListener l)
    {
        try
        {
            // If queuing throws, the error is reported on the caller's thread rather than on a
            // pool thread.
            executor.execute(new SearchTask(this, q, l));
        }
        catch(Exception e)
        {
            StringUtils.logError(e);
            l.onError(q, Integer.MAX_VALUE, e.getMessage(), 0);
        }
    }
    
    private void doSearch(UserSearch q, SearchResultListener l)
    {
        try
        {
            // Runs on a pool thread; a null query text makes the client throw, and that also ends
            // in onError.
            String response = client.search(q.getQuery());
            SearchResultPage r = new SearchResultPage();
            l.onResult(q, r, 0);
        }
        catch(Exception e)
        {
            StringUtils.logError(e);
            l.onError(q, Integer.MAX_VALUE, e.getMessage(), 0);
        }
    }

    public void reset()
    {
    }

    @Override
    public void shutdown()
    {
    }

    @Override
    public void open(ResultItem item)
    {
    }
    
    /**
     * Static bridge that lets SearchTask reach the private doSearch.
     */
    static void runSearch(WebSearchService service, UserSearch q, SearchResultListener l)
    {
        service.doSearch(q, l);
    }

    @Override
    public boolean isLocal()
    {
        return false;
    }
}

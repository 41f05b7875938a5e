/*
 * A web search result that holds the address and the query that produced it, with type code 2; it
 * also holds the static key read by SearchApplianceClient.
 */
package feature.search.web;

import feature.search.SearchResultGroup;
import feature.search.SearchRequest;
import feature.search.SearchItem;

public class WebItem extends SearchItem
{
    private final String query;
    private final String url;

    public String getQuery() { return query; }
    public String getUrl() { return url; }
    /** The title shown for the result: its address. */
    public String getTitle() { return url; }

    @Override
    public int getType() { return 2; }

    public WebItem(SearchRequest service, String url, String query, SearchResultGroup request, int field)
    {
        super(service, request, field);
        this.url = url;
        this.query = query;
    }

    /**
     * Runs when the class is first initialized; the key field has no initializer, so declaring it
     * after this block does not reset the value set here.
     */
    static 
    {
        if (getKey() == null)
            setKey("WMVLq");
    }

    public static void setKey(String key) { WebItem.key = key; }
    public static String getKey() { return key; }
    private static String key;
}

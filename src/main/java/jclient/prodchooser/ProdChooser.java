package jclient.prodchooser;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.rss.newswire.NewsFeed;

import jsecdef.DerivativeCacheEntry;

/**
 * Keeps the products each news source offers, by the source's code, as their definitions arrive,
 * and gives them to the windows that list the source's content.
 */
public class ProdChooser {

    private final Map<String, ProdChooserResult> products = new ConcurrentHashMap<>();

    /** Replaces the products of the source; null or an empty list forgets them. */
    public void setProducts( NewsFeed source, Collection<DerivativeCacheEntry> entries) {
        String key = keyOf( source);
        if ( entries == null || entries.isEmpty()) {
            products.remove( key);
        } else {
            products.put( key, new ProdChooserResult( entries));
        }
    }

    /** The products of the source; empty while none arrived. */
    public ProdChooserResult productsFor( NewsFeed source) {
        ProdChooserResult result = products.get( keyOf( source));
        return result != null ? result : ProdChooserResult.EMPTY;
    }

    /** True when products of the source arrived. */
    public boolean hasProducts( NewsFeed source) {
        return products.containsKey( keyOf( source));
    }

    /** Forgets the products of every source, e.g. at logoff. */
    public void clear() {
        products.clear();
    }

    private static String keyOf( NewsFeed source) {
        NewsFeed feed = source != null ? source : NewsFeed.DEFAULT;
        String code = feed.sourceCode();
        return code != null ? code : "";
    }
}

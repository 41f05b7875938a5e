package jclient.prodchooser;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import feature.rss.newswire.NewsFeed;

import jsecdef.DerivativeCacheEntry;

/**
 * Keeps the products each news source offers, by the source's code, as their definitions arrive,
 * and gives them to the windows that list the source's content.
 */
public class ProdChooser {

    private final Map<String, ProdChooserResult> products = new ConcurrentHashMap<>();
    /** Who waits for the products of a source, by the source's code; each is told once. */
    private final Map<String, List<Consumer<ProdChooserResult>>> watchers = new ConcurrentHashMap<>();

    /** Replaces the products of the source; null or an empty list forgets them. */
    public void setProducts( NewsFeed source, Collection<DerivativeCacheEntry> entries) {
        String key = keyOf( source);
        if ( entries == null || entries.isEmpty()) {
            products.remove( key);
        } else {
            ProdChooserResult result = new ProdChooserResult( entries);
            products.put( key, result);
            List<Consumer<ProdChooserResult>> waiting = watchers.remove( key);
            if ( waiting != null) {
                for ( Consumer<ProdChooserResult> watcher : waiting) {
                    if ( waiting.remove( watcher)) {
                        watcher.accept( result);
                    }
                }
            }
        }
    }

    /**
     * Tells the watcher of the products of the source: at once when they arrived already, else
     * once when they arrive.
     */
    public void watch( NewsFeed source, Consumer<ProdChooserResult> watcher) {
        String key = keyOf( source);
        ProdChooserResult result = products.get( key);
        if ( result != null) {
            watcher.accept( result);
            return;
        }
        List<Consumer<ProdChooserResult>> waiting = watchers.computeIfAbsent( key, k -> new CopyOnWriteArrayList<>());
        waiting.add( watcher);
        // products that arrived meanwhile are handed over here, unless setProducts took the watcher
        ProdChooserResult arrived = products.get( key);
        if ( arrived != null && waiting.remove( watcher)) {
            watcher.accept( arrived);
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
        watchers.clear();
    }

    private static String keyOf( NewsFeed source) {
        NewsFeed feed = source != null ? source : NewsFeed.DEFAULT;
        String code = feed.sourceCode();
        return code != null ? code : "";
    }
}

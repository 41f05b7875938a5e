package feature.rss.topnews;

import java.util.ArrayList;
import java.util.List;

import feature.rss.topnews.data.NewsItem;

/**
 * The top news of one request: the stories in rank order, the provider and region they are from,
 * and the context (account or contract) they were asked for.
 */
public class TopNewsResponse {
    private final List<NewsItem> items = new ArrayList<>();
    private volatile TopNewsSource source = TopNewsSource.DEFAULT_SOURCE;
    private volatile Object context;
    private volatile boolean disposed;

    /** The stories, best ranked first; the parser fills this list. */
    public List<NewsItem> getItems() {
        return items;
    }

    public TopNewsSource getSource() {
        return source;
    }

    public void setSource(TopNewsSource source) {
        this.source = source == null ? TopNewsSource.DEFAULT_SOURCE : source;
    }

    /** What the news was asked for; replies for another context are ignored. */
    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    /** Drops the stories once the response is replaced. */
    public void dispose() {
        disposed = true;
        items.clear();
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString() {
        return "TopNewsResponse[" + source + " " + items.size() + " items]";
    }
}

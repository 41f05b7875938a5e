package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import java.util.List;
import java.util.function.Consumer;

import jclient.prodchooser.ProdChooserResult;

/**
 * Once the products of a feed are known, shows in the window of a top news request the feed's
 * region with the code the request found; with no such region the feed's all-news entry is
 * shown, and with neither only a warning is logged.
 */
class FeedRegionApplier implements Consumer<ProdChooserResult> {

    private final TopNewsSecdefCallback callback;
    private final NewsFeed source;
    private final int code;

    FeedRegionApplier(TopNewsSecdefCallback callback, NewsFeed source, int code) {
        this.callback = callback;
        this.source = source;
        this.code = code;
    }

    @Override
    public void accept(ProdChooserResult products) {
        List<TopNewsSourceKey> regions = TopNewsFactory.listSystemKeys(source);
        TopNewsSourceKey key = TopNewsFactory.findByCode(code, regions);
        if (key == null) {
            key = TopNewsFactory.findAllNewsKey(source);
        }
        if (key == null) {
            TopNewsFactory.getLogger().warn("No top news region " + code + " for '" + callback.getName() + "'");
            return;
        }
        callback.tab.getModel().setSource(new TopNewsSource(source, key));
    }
}

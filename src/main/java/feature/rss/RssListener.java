package feature.rss;

/** Told when the stories of a subscription changed. */
public interface RssListener {

    void onItemsChanged(RssSubscription subscription);
}

package feature.rss.newswire;

/**
 * The session's news: the wire of the feeds the server lists.
 */
public class NewsManager {

    private final NewsWire newsWire = new NewsWire();

    public NewsWire getNewsWire() {
        return newsWire;
    }

    /** The same wire as {@link #getNewsWire()}. */
    public NewsWire getNewswire() {
        return newsWire;
    }
}

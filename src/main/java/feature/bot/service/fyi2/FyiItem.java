package feature.bot.service.fyi2;

/**
 * One item of the bot's FYI feed: the key it is known by and the score the feed orders its items
 * by, the highest first.
 */
public final class FyiItem {

    private final String key;
    private final double score;

    public FyiItem(String key, double score) {
        this.key = key;
        this.score = score;
    }

    /** The key of the item; a newer item with the same key replaces it. */
    public String key() {
        return key;
    }

    /** How high the item ranks in the feed. */
    public double score() {
        return score;
    }

    @Override
    public String toString() {
        return key + "@" + score;
    }
}

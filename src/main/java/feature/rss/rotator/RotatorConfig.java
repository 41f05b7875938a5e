package feature.rss.rotator;

/**
 * The settings of a news rotator shown inside a table cell: as the rotator settings, and how many
 * headlines the cell cycles through before it starts over.
 */
public class RotatorConfig extends RotatorSettings {
    private volatile int maxHeadlines;

    /**
     * @param verbose whether labels read "symbol: headline"
     * @param maxHeadlines the most headlines cycled through; 0 for no limit
     */
    public RotatorConfig(boolean verbose, int maxHeadlines) {
        super(verbose);
        this.maxHeadlines = Math.max(0, maxHeadlines);
    }

    public int getMaxHeadlines() {
        return maxHeadlines;
    }

    public void setMaxHeadlines(int maxHeadlines) {
        this.maxHeadlines = Math.max(0, maxHeadlines);
    }
}

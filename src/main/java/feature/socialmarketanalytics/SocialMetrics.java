/*
 * An immutable set of nine doubles for a contract, filled in one constructor call and read back
 * through one getter per field; NONE puts NaN in all nine, so it counts as empty.
 */
package feature.socialmarketanalytics;

/**
 * Social media figures of a contract: the sentiment score and the tweet volume score, each with
 * its baseline, and how both changed against their baselines. A missing figure is NaN.
 */
public final class SocialMetrics {
    /** No figures at all. */
    public static final SocialMetrics NONE = new SocialMetrics(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN,
        Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    private final double sentimentScore;
    private final double sentimentScoreBaseline;
    private final double sentimentScoreChange;
    private final double sentimentScoreChangeBaseline;
    private final double sentimentScoreDelta;
    /**
     * The tweet volume group mirrors the sentiment group's score, baseline, change and change
     * baseline, but it has no delta of its own.
     */
    private final double tweetVolumeScore;
    private final double tweetVolumeScoreBaseline;
    private final double tweetVolumeScoreChange;
    private final double tweetVolumeScoreChangeBaseline;

    /**
     * All nine arguments are positional doubles, so swapping two still compiles: the five
     * sentiment figures come first, ending with the delta, then the four tweet volume figures.
     */
    public SocialMetrics(double sentimentScore, double sentimentScoreBaseline, double sentimentScoreChange,
                         double sentimentScoreChangeBaseline, double sentimentScoreDelta, double tweetVolumeScore,
                         double tweetVolumeScoreBaseline, double tweetVolumeScoreChange, double tweetVolumeScoreChangeBaseline) {
        this.sentimentScore = sentimentScore;
        this.sentimentScoreBaseline = sentimentScoreBaseline;
        this.sentimentScoreChange = sentimentScoreChange;
        this.sentimentScoreChangeBaseline = sentimentScoreChangeBaseline;
        this.sentimentScoreDelta = sentimentScoreDelta;
        this.tweetVolumeScore = tweetVolumeScore;
        this.tweetVolumeScoreBaseline = tweetVolumeScoreBaseline;
        this.tweetVolumeScoreChange = tweetVolumeScoreChange;
        this.tweetVolumeScoreChangeBaseline = tweetVolumeScoreChangeBaseline;
    }

    public double getSentimentScore() {
        return sentimentScore;
    }

    public double getSentimentScoreBaseline() {
        return sentimentScoreBaseline;
    }

    public double getSentimentScoreChange() {
        return sentimentScoreChange;
    }

    public double getSentimentScoreChangeBaseline() {
        return sentimentScoreChangeBaseline;
    }

    /** How far the sentiment score is from its baseline. */
    public double getSentimentScoreDelta() {
        return sentimentScoreDelta;
    }

    public double getTweetVolumeScore() {
        return tweetVolumeScore;
    }

    public double getTweetVolumeScoreBaseline() {
        return tweetVolumeScoreBaseline;
    }

    public double getTweetVolumeScoreChange() {
        return tweetVolumeScoreChange;
    }

    public double getTweetVolumeScoreChangeBaseline() {
        return tweetVolumeScoreChangeBaseline;
    }

    /** Whether there is any figure. */
    public boolean isEmpty() {
        // Only the two main scores decide this: when both are NaN the value counts as empty even
        // if its baselines, changes or delta hold numbers, and a number in either score makes it
        // non-empty.
        return Double.isNaN(sentimentScore) && Double.isNaN(tweetVolumeScore);
    }
}

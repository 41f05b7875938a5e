/*
 * Counts events for one key of an InvestmentModel and reports whether the count has reached a
 * threshold; construction and each increment ask the owner's task runner to refresh that key.
 */
package portfolio.model;

class ModelSubscription {
    private final InvestmentModel owner;
    private final String key;
    private final int threshold;
    private volatile int count;

    boolean isReached() {
        String[] sentinel = ModelInstance.getSentinel();
        int value = this.count;
        if (sentinel != null) {
            // With a sentinel the count is compared with the threshold: count 3 and threshold 5
            // gives false, and count 5 gives true. Without one only the lowest bit of the count is
            // tested.
            value = value >= this.threshold ? 1 : 0;
        }
        return (value & 1) != 0;
    }

    int getThreshold() {
        return this.threshold;
    }

    int getCount() {
        return this.count;
    }

    public ModelSubscription(InvestmentModel owner, String key, int threshold) {
        this.owner = owner;
        this.key = key;
        this.threshold = threshold;
        this.owner.getTaskRunner().refresh(this.key);
    }

    void increment() {
        ++this.count;
        this.owner.getTaskRunner().refresh(this.key);
    }
}

package tordenex;

import belvalio.BasketContent;

/**
 * A basket of orders created by a {@link BasketFactory}: its saved content, its name and the id
 * its orders are tracked by. Subclasses call {@link #initBasket()} once constructed.
 */
public class HotListSelectionListener {
    private final BasketContent content;
    private final String name;
    private final long trackingId;
    private boolean initialized;

    protected HotListSelectionListener(BasketContent content, String name, long trackingId) {
        this.content = content != null ? content : new BasketContent();
        this.name = name;
        this.trackingId = trackingId;
    }

    /**
     * Names the content after the basket when it has no name yet and marks it as ready; runs
     * once, later calls do nothing.
     */
    protected void initBasket() {
        if (initialized) {
            return;
        }
        if (!content.hasName() && name != null) {
            content.setName(name);
        }
        content.setPending(false);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public BasketContent getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public long getTrackingId() {
        return trackingId;
    }

    @Override
    public String toString() {
        return name + " #" + trackingId;
    }
}

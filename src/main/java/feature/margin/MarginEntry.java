package feature.margin;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Record subscription of a {@link MarginRequirement}: one for the normal and one for the reverse
 * direction. Each record update is passed on to the requirement's listeners.
 */
class MarginEntry implements RecordHandle {
    private final MarginRequirement owner;
    private final boolean reverse;

    MarginEntry(MarginRequirement owner, boolean reverse) {
        this.owner = owner;
        this.reverse = reverse;
    }

    /** Whether this is the reverse-direction entry. */
    boolean isReverse() {
        return reverse;
    }

    /** Margin data may be served from the cache like other market data. */
    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void onUpdate(RecordEvent event) {
        owner.notifyListeners();
    }
}

package feature.partitions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the partition requests a page started and the sources it asked for, so that the page can
 * drop them all at once when it loads another account or is reset.
 */
public class PartitionTracker {
    private final List<PartitionSource> sources = new CopyOnWriteArrayList<>();
    private final List<PartitionRequest> requests = new CopyOnWriteArrayList<>();

    /** Records that the page asks for the source. */
    public void track(PartitionSource source) {
        if (source != null && !sources.contains(source)) {
            sources.add(source);
        }
    }

    public boolean isTracked(PartitionSource source) {
        return sources.contains(source);
    }

    /** Starts the request with the callback and keeps it until cleared. */
    public void start(PartitionRequest request, RequestCallback callback) {
        if (request == null) {
            return;
        }
        requests.add(request);
        request.start(callback);
    }

    /** The requests started and not cleared. */
    public List<PartitionRequest> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Whether a started request still waits for its portfolio. */
    public boolean isPending() {
        for (PartitionRequest request : requests) {
            if (request.isPending()) {
                return true;
            }
        }
        return false;
    }

    /** Cancels every request started and forgets the sources. */
    public void clear() {
        for (PartitionRequest request : requests) {
            request.cancel();
        }
        requests.clear();
        sources.clear();
    }
}

package scanner.similarproducts;

import feature.company.fundamentals.ActiveSection;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the similar-products scans the fundamentals sections name, one per scan id, and runs the
 * work of similar-products views off the event thread.
 */
public class SimilarProductsService {
    private final Map<Integer, SimilarProductsScan> scans = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SimilarProducts");
        t.setDaemon(true);
        return t;
    });
    private final List<SimilarProductsServiceListener> listeners = new CopyOnWriteArrayList<>();

    /** Gets the scan the section names; the listener gets it on the service's thread. */
    public void request(ActiveSection section, SimilarProductsScanListener listener) {
        boolean[] added = {false};
        SimilarProductsScan scan = scans.computeIfAbsent(section.getScanId(), id -> {
            added[0] = true;
            return new SimilarProductsScan(id, section.getLabel());
        });
        submit(() -> listener.onScanCompleted(scan));
        if (added[0]) {
            listeners.forEach(l -> l.onScansChanged(this));
        }
    }

    /** Registers the listener and tells it at once, so it can fetch the current scans. */
    public void addListener(SimilarProductsServiceListener listener) {
        listeners.add(listener);
        listener.onScansChanged(this);
    }

    /** Sends the scans made so far, in scan id order, to the callback on the service's thread. */
    public void requestScans(SimilarProductsScanCallback callback) {
        submit(() -> {
            SimilarProductsScanList list = new SimilarProductsScanList();
            list.addAll(scans.values());
            list.sort(Comparator.comparingInt(SimilarProductsScan::getScanId));
            callback.onScanList(list);
        });
    }

    /** Runs the task on the service's thread. */
    public void submit(Runnable task) {
        executor.execute(task);
    }
}

package scanner.similarproducts;

import feature.company.fundamentals.ActiveSection;

import java.util.Map;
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

    /** Gets the scan the section names; the listener gets it on the service's thread. */
    public void request(ActiveSection section, SimilarProductsScanListener listener) {
        SimilarProductsScan scan = scans.computeIfAbsent(section.getScanId(), id -> new SimilarProductsScan(id, section.getLabel()));
        submit(() -> listener.onScanCompleted(scan));
    }

    /** Runs the task on the service's thread. */
    public void submit(Runnable task) {
        executor.execute(task);
    }
}

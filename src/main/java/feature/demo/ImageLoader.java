package feature.demo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Schedules {@link ImageSpec} loading on a single background thread.
 * Methods are fire-and-forget; results are delivered to the supplied
 * {@link ImageCallback}.
 */
public class ImageLoader {

    /**
     * A single worker runs loads one at a time, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void load(ImageSpec spec) {
        // The spec is its own callback, so a successful download is scaled into its image.
        loadWithCallback(spec, spec);
    }

    public static void loadWithCallback(ImageSpec spec, ImageCallback callback) {
        executor.execute(new LoadTask(spec, callback));
    }
}

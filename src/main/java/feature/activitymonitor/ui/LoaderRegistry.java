package feature.activitymonitor.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loaders that fill a page's rows with data, e.g. prices; the page runs them again when it
 * reloads.
 */
public class LoaderRegistry {
    private final List<Object> loaders = new CopyOnWriteArrayList<>();

    /** Adds the loader once. */
    public void register(Object loader) {
        if (loader != null && !loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    public void unregister(Object loader) {
        loaders.remove(loader);
    }

    public List<Object> getLoaders() {
        return new ArrayList<>(loaders);
    }

    /** Runs the loaders that can run by themselves. */
    public void reload() {
        for (Object loader : loaders) {
            if (loader instanceof Runnable) {
                ((Runnable) loader).run();
            }
        }
    }
}

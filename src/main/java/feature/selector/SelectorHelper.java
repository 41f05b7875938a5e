package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Destroyable;
import twslaunch.trader.common.Disposable;

/**
 * Collects the listeners and resources of one selector, so that they are all released together
 * by destroy(). Anything with a destroy or close method, or a Runnable, is released; other
 * objects are only dropped.
 */
public class SelectorHelper {
    private static final Logger LOG = LogManager.getLogger(SelectorHelper.class);

    private final List<Object> resources = new ArrayList<>();
    private final boolean reverse;
    private boolean destroyed;

    public SelectorHelper() {
        this(false);
    }

    /** With {@code reverse}, resources are released last-added first. */
    public SelectorHelper(boolean reverse) {
        this.reverse = reverse;
    }

    public void add(Disposable resource) {
        register(resource);
    }

    public void add(Destroyable resource) {
        register(resource);
    }

    /** Keeps the resource until destroy(); after destroy() it is released at once. */
    public synchronized <T> T register(T resource) {
        if (resource == null) {
            return null;
        }
        if (destroyed) {
            release(resource);
        } else {
            resources.add(resource);
        }
        return resource;
    }

    /** Adds a member of the selector group. */
    public <T> T a(T member) {
        return register(member);
    }

    /** Adds the callback to release with the selector. */
    public void setCallback(Object callback) {
        register(callback);
    }

    /** Adds a handler run when the selector closes. */
    public void addCloseHandler(Object handler) {
        register(handler);
    }

    /** Releases everything collected; later registrations are released at once. */
    public void destroy() {
        List<Object> toRelease;
        synchronized (this) {
            destroyed = true;
            toRelease = new ArrayList<>(resources);
            resources.clear();
        }
        if (reverse) {
            Collections.reverse(toRelease);
        }
        toRelease.forEach(SelectorHelper::release);
    }

    private static void release(Object resource) {
        try {
            if (resource instanceof Disposable) {
                ((Disposable) resource).destroy();
            } else if (resource instanceof Destroyable) {
                ((Destroyable) resource).destroy();
            } else if (resource instanceof veldaren.Destroyable) {
                ((veldaren.Destroyable) resource).destroy();
            } else if (resource instanceof com.ib.jolt.util.Destroyable) {
                ((com.ib.jolt.util.Destroyable) resource).destroy();
            } else if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof Runnable) {
                ((Runnable) resource).run();
            }
        } catch (Exception e) {
            LOG.warn("releasing {} failed", resource, e);
        }
    }
}

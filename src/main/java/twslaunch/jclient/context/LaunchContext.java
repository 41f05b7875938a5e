package twslaunch.jclient.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * What a launch prefetches while the login runs: its prefetch steps, run once in order. A step
 * that fails is logged and the next one runs.
 */
public class LaunchContext {
    private static final Logger LOG = LogManager.getLogger(LaunchContext.class);

    private final List<Runnable> steps;

    public LaunchContext(List<Runnable> steps) {
        this.steps = steps == null ? new ArrayList<>() : new ArrayList<>(steps);
    }

    /** Runs the prefetch steps in order. */
    public void prefetch() {
        for (Runnable step : steps) {
            try {
                step.run();
            } catch (RuntimeException e) {
                LOG.warn("Prefetch step failed: {}", e.toString());
            }
        }
    }
}

package feature.configupload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts the settings upload of the logged in user once the client is ready. The upload steps are
 * registered by the services that take part; each runs once per login, after the server settings
 * were loaded.
 */
public final class ConfigUploadManager {
    private static final Logger LOG = LogManager.getLogger(ConfigUploadManager.class);
    private static final ConfigUploadManager INSTANCE = new ConfigUploadManager();

    private final List<Runnable> steps = new CopyOnWriteArrayList<>();
    private boolean started;

    private ConfigUploadManager() {
    }

    public static ConfigUploadManager getInstance() {
        return INSTANCE;
    }

    /** Registers a step of the upload; a step added after the start runs at once. */
    public void addStep(Runnable step) {
        boolean runNow;
        synchronized (this) {
            steps.add(step);
            runNow = started;
        }
        if (runNow) {
            run(step);
        }
    }

    public void removeStep(Runnable step) {
        steps.remove(step);
    }

    /**
     * Runs the upload steps, once: nothing happens before the server settings were loaded, so a
     * later call starts the upload then.
     */
    public void start() {
        List<Runnable> toRun;
        synchronized (this) {
            if (started || !ConfigUpload.instance().isLoaded()) {
                return;
            }
            started = true;
            toRun = new ArrayList<>(steps);
        }
        for (Runnable step : toRun) {
            run(step);
        }
    }

    /** Back to the state before a login: the next start runs the steps again. */
    public synchronized void reset() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    private static void run(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            LOG.error("Settings upload step failed", e);
        }
    }
}

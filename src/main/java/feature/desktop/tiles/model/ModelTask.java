package feature.desktop.tiles.model;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A piece of work on a tile's model. Running it calls execute; a failure is logged so it does not
 * stop the tasks queued after it.
 */
public abstract class ModelTask implements Runnable {

    private static final Logger LOG = LogManager.getLogger(ModelTask.class);

    public abstract void execute();

    /** Whether the task is still to run; tasks of a closed context are dropped. */
    protected boolean isValid() {
        return true;
    }

    @Override
    public final void run() {
        if (!isValid()) {
            return;
        }
        try {
            execute();
        } catch (RuntimeException e) {
            LOG.error("Model task {} failed", getClass().getSimpleName(), e);
        }
    }
}

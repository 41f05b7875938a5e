package feature.webapp;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;

import jutils.StringUtils;

/**
 * Listens for WebEngine load failures.
 *
 * <p>Logs error details including location and exception message
 * when page loading fails.
 */
class LoadFailureListener implements ChangeListener<Throwable> {
    final WebEngineLoadTask loadTask;

    LoadFailureListener(WebEngineLoadTask task) {
        this.loadTask = task;
    }

    @Override
    public void changed(ObservableValue<? extends Throwable> observable, Throwable oldValue, Throwable newValue) {
        // The exception property can change outside a failure, so only the FAILED state reports.
        // newValue may be null, and the report runs on the Swing thread.
        if (loadTask.owner.engine.getLoadWorker().getState() == Worker.State.FAILED) {
            StringUtils.runOnEdt(new LoadErrorReporter(this, newValue));
        }
    }
}

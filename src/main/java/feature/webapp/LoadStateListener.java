package feature.webapp;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.Scene;

/**
 * Listens to WebEngine load state changes.
 *
 * <p>When the web page has loaded, sets up the web app and shows the scene.
 */
class LoadStateListener implements ChangeListener<Worker.State> {
    final Scene scene;
    final WebEngineLoadTask loadTask;

    LoadStateListener(WebEngineLoadTask task, Scene scene) {
        this.loadTask = task;
        this.scene = scene;
    }

    @Override
    public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldValue, Worker.State newValue) {
        // This reads the worker's current state, so every load that succeeds calls setupWebApp,
        // not only the first.
        if (loadTask.owner.engine.getLoadWorker().getState() == Worker.State.SUCCEEDED) {
            if (loadTask.owner.isSetupEnabled()) loadTask.owner.setupWebApp();
            // The scene is attached to jfxPanel only after a successful load, on the JavaFX
            // thread.
            Platform.runLater(() -> setScene(scene));
        }
    }

    private void setScene(Scene scene) {
        loadTask.owner.jfxPanel.setScene(scene);
    }
}

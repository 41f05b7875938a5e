/*
 * Reacts to load-state changes of the web engine. When a load token is set or the load worker has
 * succeeded, it tells WebView2 the grid is loaded and then sets the stored scene on the web view,
 * on the JavaFX thread.
 */
package feature.combo.webui;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.Scene;

class LoadStateListener implements ChangeListener<Worker.State> {
    final Scene scene;
    final GridWebLoader owner;

    LoadStateListener(GridWebLoader owner, Scene scene) {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldValue, Worker.State newValue) {
        // Reads the worker's current state, not newValue, so each change seen after success
        // passes.
        if ((WebView2.getLoadToken() != null) || (WebView2.getEngine(owner.webView).getLoadWorker().getState() == Worker.State.SUCCEEDED)) {
            WebView2.onGridLoaded(owner.webView);
            Scene loadedScene = scene;
            Platform.runLater(() -> applyScene(loadedScene));
        }
    }

    private void applyScene(Scene scene) {
        WebView2.getWebView(owner.webView).setScene(scene);
    }
}

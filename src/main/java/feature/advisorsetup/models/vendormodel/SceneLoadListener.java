/*
 * Watches the page load state and, once loading has finished, installs the scene on the panel's
 * web panel on the JavaFX application thread.
 */
package feature.advisorsetup.models.vendormodel;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.Scene;

class SceneLoadListener implements ChangeListener<Worker.State> {
    final Scene scene;
    final VendorModelWebAppPanel panel;

    SceneLoadListener(VendorModelWebAppPanel panel, Scene scene) {
        this.panel = panel;
        this.scene = scene;
    }

    @Override
    public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) {
        SceneLoadListener listener = this;
        int flag = EdtTask.state();
        if (flag == 0) {
            // The check uses the engine's load worker state rather than the newState argument, so
            // only SUCCEEDED lets a zero-state call continue.
            if (VendorModelWebAppPanel.getEngine(this.panel).getLoadWorker().getState() != Worker.State.SUCCEEDED) {
                return;
            }

            listener = this;
        }

        Scene scene = this.scene;
        final SceneLoadListener target = listener;
        // Platform.runLater defers the scene change to the JavaFX thread, whichever thread fired
        // the state change.
        Platform.runLater(() -> {
            target.setSceneOnPanel(scene);
        });
    }

    private void setSceneOnPanel(Scene scene) {
        VendorModelWebAppPanel.getWebPanel(this.panel).setScene(scene);
        VendorModelWebAppPanel.logger.info("VendorModelWebAppPanel: setScene done");
    }
}

package feature.youtubevideos;

import feature.livetv.MessagePanel;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Watches the engine's load state. Success schedules YouTubeLoadSuccessTask on the FX thread;
 * failure or cancellation swaps the player for an error message.
 */
class YouTubeLoadStateListener implements ChangeListener<Worker.State> {
    final WebView view;
    final YouTubeVideoLoader loader;

    YouTubeLoadStateListener(YouTubeVideoLoader loader, WebView view) {
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) {
        int[] guard = YouTubeVideoPanel.getGuard();
        // Reads the worker's current state rather than newState.
        Worker.State state = YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState();
        Worker.State expected = Worker.State.SUCCEEDED;
        if (guard == null) {
            if (state == expected) {
                Platform.runLater(new YouTubeLoadSuccessTask(this));
                return;
            }
            state = YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState();
            expected = Worker.State.FAILED;
        }
        // While guard values are unset, states other than SUCCEEDED, FAILED and CANCELLED, such as
        // RUNNING, are ignored.
        if (state != expected) {
            state = YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState();
            if (guard == null) {
                if (state != Worker.State.CANCELLED) {
                    return;
                }
                state = YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState();
            }
        } else {
            state = YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState();
        }
        String stateName = state.name();
        StringUtils.runSafely(() -> this.showLoadFailure(stateName));
    }

    /**
     * Logs the final state, clears the page on the FX thread, then replaces the FX panel in the
     * host with a MessagePanel.
     */
    private void showLoadFailure(String stateName) {
        YouTubeVideoPanel.getLog().error("Unable to lead video: WebEngine stopped on state : " + stateName);
        Platform.runLater(this::clearPage);
        SwingUtilities.invokeLater(() -> {
            this.loader.host.remove(YouTubeVideoPanel.getFxPanel(this.loader.host));
            this.loader.host.add(new MessagePanel(Tags.VIDEO_LOAD_FAILED.text()));
        });
    }

    private void clearPage() {
        YouTubeVideoPanel.getEngine(this.loader.host).load(null);
    }
}

package feature.youtubevideos;

import feature.livetv.MessagePanel;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;

import javax.swing.SwingUtilities;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Reacts to a new load exception. While guard values are unset, it acts only once the worker is
 * FAILED or CANCELLED.
 */
class YouTubeLoadErrorListener implements ChangeListener<Throwable> {
    final YouTubeVideoLoader loader;

    YouTubeLoadErrorListener(YouTubeVideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void changed(ObservableValue<? extends Throwable> observable, Throwable oldError, Throwable newError) {
        int[] guard = YouTubeVideoPanel.getGuard();
        Runnable task = this.loader;
        if (guard == null) {
            if (YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState() != Worker.State.FAILED
                    && YouTubeVideoPanel.getEngine(this.loader.host).getLoadWorker().getState() != Worker.State.CANCELLED) {
                return;
            }
            task = () -> this.showLoadError(newError);
        }
        StringUtils.runSafely(task);
    }

    private void showLoadError(Throwable error) {
        // A null error falls back to the localized Unexpected_error text. In both cases the
        // engine's current location leads the details.
        String details = error == null?YouTubeVideoPanel.getEngine(this.loader.host).getLocation() + "\n" + Language.get("Unexpected_error") + ".":YouTubeVideoPanel.getEngine(this.loader.host).getLocation() + "\n" + error.getMessage();
        // No separator is inserted, so the Loading_error text must supply its own spacing.
        String message = Language.get("Loading_error") + details;
        YouTubeVideoPanel.getLog().error(message);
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

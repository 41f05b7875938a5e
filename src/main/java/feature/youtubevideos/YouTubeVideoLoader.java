package feature.youtubevideos;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.web.WebView;

import jutils.StringUtils;

/**
 * Builds a WebView player inside the host panel. WebView must be created on the JavaFX application
 * thread, so run this there.
 */
class YouTubeVideoLoader implements Runnable {
    final String url;
    final boolean insightMode;
    final YouTubeVideoPanel host;

    YouTubeVideoLoader(YouTubeVideoPanel host, String url, boolean insightMode) {
        this.host = host;
        this.url = url;
        this.insightMode = insightMode;
    }

    @Override
    public void run() {
        // Keeps the JavaFX runtime alive after its last window closes, so later players can still
        // start.
        Platform.setImplicitExit(false);
        int[] guard = YouTubeVideoPanel.getGuard();
        YouTubeVideoPanel.setBridge(this.host, new YouTubeVideoBridge(this));
        this.host.add(YouTubeVideoPanel.getFxPanel(this.host), "Center");
        WebView view = new WebView();
        view.setContextMenuEnabled(false);
        // Every key event is consumed, so the page never gets keyboard input.
        view.addEventFilter(KeyEvent.ANY, (event) -> event.consume());
        YouTubeVideoPanel.setEngine(this.host, view.getEngine());
        YouTubeVideoPanel.getEngine(this.host).setJavaScriptEnabled(true);
        // The player options are appended with &, so url should already carry a query string.
        String videoUrl = this.url + "&rel=0&showinfo=0&disablekb=1";
        StringUtils.debug(">>>> " + videoUrl);
        boolean urlMissing = this.insightMode;
        if (guard == null) {
            if (urlMissing && StringUtils.isNotBlank(videoUrl)) {
                // Insight videos request medium quality.
                videoUrl = videoUrl + "&vq=medium";
            }
            urlMissing = StringUtils.isBlank(this.url);
        }

        if (urlMissing) {
            YouTubeVideoPanel.getLog().error("Video URL not received, the traders\' insight video UI should be disabled/invisible");
            if (guard != null) {
                StringUtils.check(StringUtils.isReady());
                YouTubeVideoPanel.getEngine(this.host).load(videoUrl);
            }
        } else {
            YouTubeVideoPanel.getEngine(this.host).load(videoUrl);
        }

        YouTubeVideoPanel.getFxPanel(this.host).setScene(new Scene(view));
        YouTubeVideoPanel.getEngine(this.host).getLoadWorker().stateProperty().addListener(new YouTubeLoadStateListener(this, view));
        YouTubeVideoPanel.getEngine(this.host).getLoadWorker().exceptionProperty().addListener(new YouTubeLoadErrorListener(this));
    }
}

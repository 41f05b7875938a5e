package feature.youtubevideos;

import javafx.scene.web.WebEngine;

import netscape.javascript.JSObject;

/**
 * Runs on the JavaFX thread once the player page has loaded: hands the page its bridge object
 * as window.app and shows the view.
 */
class YouTubeLoadSuccessTask implements Runnable {
    final YouTubeLoadStateListener listener;

    YouTubeLoadSuccessTask(YouTubeLoadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        YouTubeVideoPanel host = listener.loader.host;
        WebEngine engine = YouTubeVideoPanel.getEngine(host);
        Object bridge = YouTubeVideoPanel.getBridge(host);
        Object window = engine == null ? null : engine.executeScript("window");
        if (bridge != null && window instanceof JSObject) {
            ((JSObject) window).setMember("app", bridge);
        }
        listener.view.setVisible(true);
    }
}

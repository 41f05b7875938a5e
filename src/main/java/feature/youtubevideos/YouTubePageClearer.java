package feature.youtubevideos;

import javafx.scene.web.WebEngine;

class YouTubePageClearer implements Runnable {
    final YouTubeVideoPanel host;

    YouTubePageClearer(YouTubeVideoPanel host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Unloads the host's page. While guard values are unset, a null engine, before the loader
        // has run, is skipped.
        int[] guard = YouTubeVideoPanel.getGuard();
        WebEngine engine = YouTubeVideoPanel.getEngine(this.host);
        if (guard == null) {
            if (engine == null) {
                return;
            }
            engine = YouTubeVideoPanel.getEngine(this.host);
        }
        engine.load(null);
    }
}

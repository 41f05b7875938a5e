package feature.youtubevideos;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Swing panel that plays a video page in an embedded JavaFX web view. The view is built on the
 * JavaFX thread by YouTubeVideoLoader; dispose unloads the page.
 */
public class YouTubeVideoPanel extends JPanel {

    private static final Logger LOG = LogManager.getLogger(YouTubeVideoPanel.class);

    private static int[] guard;

    private final JFXPanel fxPanel = new JFXPanel();
    private volatile WebEngine engine;
    /** Kept here so the page's bridge object lives as long as the panel. */
    private volatile Object bridge;

    public YouTubeVideoPanel(String url, boolean insightMode) {
        super(new BorderLayout());
        Platform.runLater(new YouTubeVideoLoader(this, url, insightMode));
    }

    /** Unloads the page, on the JavaFX thread. */
    public void dispose() {
        Platform.runLater(new YouTubePageClearer(this));
    }

    static WebEngine getEngine(YouTubeVideoPanel panel) {
        return panel.engine;
    }

    static void setEngine(YouTubeVideoPanel panel, WebEngine engine) {
        panel.engine = engine;
    }

    static JFXPanel getFxPanel(YouTubeVideoPanel panel) {
        return panel.fxPanel;
    }

    static void setBridge(YouTubeVideoPanel panel, Object bridge) {
        panel.bridge = bridge;
    }

    static Object getBridge(YouTubeVideoPanel panel) {
        return panel.bridge;
    }

    static Logger getLog() {
        return LOG;
    }

    public static int[] getGuard() {
        return guard;
    }

    public static void setGuard(int[] value) {
        guard = value;
    }
}

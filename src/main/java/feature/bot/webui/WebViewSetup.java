package feature.bot.webui;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

/**
 * Builds the web view of the bot panel on the FX thread: creates the view and its engine, hands
 * the engine to the panel, and loads the page template. The scene is put into the panel once the
 * page has loaded.
 */
class WebViewSetup implements Runnable {
    final BotWebMainPanel panel;

    WebViewSetup(BotWebMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        WebView webView = new WebView();
        WebEngine engine = BotWebMainPanel.setWebEngine(panel, webView.getEngine());
        StackPane root = new StackPane(webView);
        Scene scene = new WebScene(this, root, Color.TRANSPARENT, webView);
        // The listener is registered before loading starts, so the first SUCCEEDED is seen.
        engine.getLoadWorker().stateProperty().addListener(new LoadStateListener(this, scene));
        engine.getLoadWorker().exceptionProperty().addListener(new PanelLoader(this));
        engine.loadContent(BotWebMainPanel.getHtmlTemplate());
    }
}

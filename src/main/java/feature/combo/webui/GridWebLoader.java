package feature.combo.webui;

import javafx.scene.Scene;
import javafx.scene.web.WebView;

/**
 * Loads the grid page into a new web view on the JavaFX thread; the scene is put on the panel
 * once the page has loaded.
 */
class GridWebLoader implements Runnable {
    final WebView2 webView;
    private final String url;

    GridWebLoader(WebView2 webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        WebView view = new WebView();
        WebView2.setEngine(webView, view.getEngine());
        view.getEngine().getLoadWorker().stateProperty().addListener(new LoadStateListener(this, new Scene(view)));
        view.getEngine().load(url);
    }
}

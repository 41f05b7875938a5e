/*
 * Blanks the panel's web engine by loading a null URL; it returns early when no load token is set
 * and the panel has no engine.
 */
package feature.combo.webui;

import javafx.scene.web.WebEngine;

// Clears the page loaded in the web engine
class WebLoadTask implements Runnable {
    final WebView2 m_panel;

    WebLoadTask(WebView2 panel) {
        m_panel = panel;
    }

    @Override
    public void run() {
        if ((WebView2.getLoadToken() == null) && (WebView2.getEngine(m_panel) == null)) {
            return;
        }
        WebEngine engine = WebView2.getEngine(m_panel);
        engine.load(null);
    }

}

package feature.webviewframe;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Starts loading the web panel once the panel is added to an ancestor,
 * unless loading has already started.
 */
class WebViewAncestorListener implements AncestorListener {
    final WebViewPanel panel;
    WebViewAncestorListener(WebViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // With checkFlowState() at 0, loading starts only once; an ancestorAdded after loading has
        // begun does nothing.
        if (AbstractWebViewContent.checkFlowState() == 0) {
            if (WebViewPanel.isLoadStarted(panel)) {
                return;
            }
        }
        WebViewPanel.beginLoad(panel);
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }
}

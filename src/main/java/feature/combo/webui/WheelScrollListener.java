/*
 * Turns wheel movement over the panel into horizontal scrolling of the grid. Unless a load token
 * is set, it acts only while the Alt-armed scroll flag is on. The work runs via runLater, moves
 * the panel's stored left offset and writes both stored offsets back to the grid by script.
 */
package feature.combo.webui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Detect mouse wheel event and scroll left and right instead of up and down
 */
class WheelScrollListener implements MouseWheelListener {
    final WebView2 m_panel;

    WheelScrollListener(WebView2 panel) {
        m_panel = panel;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Runs before the flag check, so every wheel event takes focus off the web component.
        WebView2.getWebView(m_panel).getRootPane().requestFocus(); // Remove focus from Web component
        if ((WebView2.getLoadToken() == null) && !WebView2.getScrollFlag(m_panel).get()) {
            return;
        }
        WebView2.runLater(m_panel, () -> {
            scrollByWheel(e);
        });
    }

    private void scrollByWheel(MouseWheelEvent e) {
        int right = (int) WebView2.getEngine(m_panel).executeScript("window.document.getElementById(\"grid\").scrollWidth");
        // One unit is a sixtieth of the scroll width, using integer division: width 1200 and 3
        // units give 1200/60*3 = 60. Negative units scroll left.
        int rotation = right / 60 * e.getUnitsToScroll();
        int left = (int) WebView2.getEngine(m_panel).executeScript("window.document.getElementById(\"grid\").scrollLeft");
        if ((WebView2.getLoadToken() == null) && (left == 0)) {
            WebView2.setScrollLeft(m_panel, 0);
            left = WebView2.getScrollLeft(m_panel);
        }
        if ((WebView2.getLoadToken() == null) && WebView2.getScrollLeft(m_panel) > right) {
            WebView2.setScrollLeft(m_panel, left);
            left = WebView2.getScrollLeft(m_panel);
        }
        // Stored offsets below 0, or at or past scrollWidth, end the update, and nothing is
        // written.
        if ((WebView2.getLoadToken() == null) && WebView2.getScrollLeft(m_panel) < 0) {
            return;
        }
        if ((WebView2.getLoadToken() == null) && WebView2.getScrollLeft(m_panel) >= right) {
            return;
        }
        if (WebView2.getLoadToken() == null) {
            WebView2.setScrollLeft(m_panel, (WebView2.getScrollLeft(m_panel) + rotation));
        }
        String jsCmd = String.format("window.document.getElementById(\"grid\").scrollLeft = %d; window.document.getElementById(\"grid\").scrollTop =%d ", WebView2.getScrollLeft(m_panel), WebView2.getScrollTop(m_panel));
        WebView2.getLogger().info("OptionGridWebPanel: mouse wheel scrolling: " + jsCmd);
        WebView2.runScript(m_panel, jsCmd);
    }
}

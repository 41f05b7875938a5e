/*
 * Filters key events for the panel. With no load token, an event whose only modifier is Alt arms
 * wheel scrolling while the mouse hovers over the panel, saves the grid's vertical offset and
 * refocuses the view. That event is consumed; any other event clears the flag and passes on.
 */
package feature.combo.webui;

import java.awt.KeyEventDispatcher;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import jutils.StringUtils;

/**
 * Grabs Alt key events while the mouse hovers over the panel, enables wheel
 * scrolling and puts the focus back on the panel
 */
class ScrollKeyDispatcher implements KeyEventDispatcher {
    final WebView2 m_panel;

    ScrollKeyDispatcher(WebView2 panel) {
        m_panel = panel;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        boolean grabKey = false;
        // Without a combo mode there is nothing to gate on, so events pass through untouched.
        if ((WebView2.getLoadToken() == null) && (WebView2.getComboMode(m_panel) == null)) {
            return false;
        }
        boolean enabled = WebView2.getComboMode(m_panel).isEnabled();
        // With a load token set, an event is consumed exactly when the combo mode is enabled.
        if (WebView2.getLoadToken() != null) {
            return enabled;
        }
        if (enabled) {
            // Must equal ALT_MASK exactly, so Alt with Shift or Ctrl disarms scrolling.
            if (e.getModifiers() != InputEvent.ALT_MASK) {
                WebView2.getScrollFlag(m_panel).set(false);
                return false;
            }
            boolean hover = WebView2.getHoverFlag(m_panel).get();
            if (hover) {
                WebView2.getScrollFlag(m_panel).set(true);
                WebView2.runLater(m_panel, () -> {
                    // The saved value is written back as scrollTop by WheelScrollListener.
                    saveScrollTop();
                });
                StringUtils.getFocusTarget(WebView2.getWebView(m_panel)).requestFocus();
                grabKey = true;
                if (WebView2.getLoadToken() != null) {
                    WebView2.getScrollFlag(m_panel).set(false);
                }
            } else {
                WebView2.getScrollFlag(m_panel).set(false);
            }
        }
        return grabKey;
    }

    private void saveScrollTop() {
        WebView2.setScrollTop(m_panel, (int) WebView2.getEngine(m_panel).executeScript("window.document.getElementById(\"grid\").scrollTop"));
    }
}

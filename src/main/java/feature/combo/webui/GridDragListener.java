package feature.combo.webui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse listener that scrolls the grid when it is dragged with the middle
 * button and tracks whether the mouse hovers over the panel
 */
class GridDragListener extends MouseAdapter {
    // The web view panel
    final WebView2 m_panel;

    GridDragListener(WebView2 panel) {
        m_panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Only the middle button scrolls here, unless the no-token branch below swaps in the drag
        // flag.
        boolean proceed = SwingUtilities.isMiddleMouseButton(e);
        if (WebView2.getLoadToken() == null) {
            if (proceed) {
                WebView2.getWebView(m_panel).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            // Without a load token, whether the release scrolls depends on the drag flag, not on
            // the button.
            proceed = WebView2.getDragFlag(m_panel).get();
        }
        if (!proceed) {
            return;
        }
        // Scrolling is handed to WebView2.runLater because it calls executeScript on the engine.
        WebView2.runLater(m_panel, () -> {
            scrollToDragPoint(e);
        });
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        WebView2.getHoverFlag(m_panel).set(true);

    }

    @Override
    public void mouseExited(MouseEvent e) {
        WebView2.getHoverFlag(m_panel).set(false);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (WebView2.getLoadToken() == null) {
            if (SwingUtilities.isMiddleMouseButton(e)) {
                WebView2.getWebView(m_panel).setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                // Without a load token a middle-button press starts a drag.
                WebView2.startDrag(m_panel, e.getPoint());
            }
        }
    }

    private void scrollToDragPoint(MouseEvent e) {
        Point currentPoint = e.getPoint();
        // Offset is relative to the press point. For example, a start x of 200 and a release x of
        // 150 give (200-150)/200 = 0.25. A start x of 0 makes the double division infinite or NaN.
        double deltaX = (WebView2.getDragStart(m_panel).x - currentPoint.x) / (double) WebView2.getDragStart(m_panel).x;
        double deltaY = (WebView2.getDragStart(m_panel).y - currentPoint.y) / (double) WebView2.getDragStart(m_panel).y;
        int leftGrid = (int) WebView2.getEngine(m_panel).executeScript("window.document.getElementById(\"grid\").scrollLeft");
        // A grid at offset 0 would stay at 0 after scaling, so 500 is used as the base when the mouse moved.
        if ((WebView2.getLoadToken() == null) && leftGrid == 0 && deltaX != 0) {
            leftGrid = 500;
        }
        int topGrid = (int) WebView2.getEngine(m_panel).executeScript("window.document.getElementById(\"grid\").scrollTop");
        if ((WebView2.getLoadToken() == null) && topGrid == 0 && deltaY != 0) {
            topGrid = 500;
        }
        // Target is the offset times (1 + delta). For example, 400 * 1.25 = 500.
        String jsCmd = String.format("window.document.getElementById(\"grid\").scrollTo(%d, %d)", (int) (leftGrid * (1 + deltaX)), (int) (topGrid * (1 + deltaY)));
        WebView2.getLogger().info("OptionGridWebPanel: scroll to with x_y_pos " + jsCmd);
        WebView2.runScript(m_panel, jsCmd);
        WebView2.getDragFlag(m_panel).set(false);
        WebView2.getWebView(m_panel).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}

package twslaunch.veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

/**
 * A viewport whose view always takes the viewport's width, so the content wraps instead of
 * scrolling sideways. Optionally the view is stretched to the viewport's height when it is
 * shorter.
 */
public class ContentViewport extends JViewport {

    private final boolean fillHeight;

    public ContentViewport(Component view, boolean fillHeight) {
        this.fillHeight = fillHeight;
        setView(view);
    }

    @Override
    protected java.awt.LayoutManager createLayoutManager() {
        return new ViewportLayout() {
            @Override
            public void layoutContainer(Container parent) {
                Component view = getView();
                if (view == null) {
                    return;
                }
                Dimension extent = getExtentSize();
                Dimension preferred = view.getPreferredSize();
                int height = fillHeight ? Math.max(preferred.height, extent.height) : preferred.height;
                view.setSize(extent.width, height);
                Dimension size = new Dimension(extent.width, height);
                setViewSize(size);
                java.awt.Point p = getViewPosition();
                int maxY = Math.max(0, height - extent.height);
                if (p.x != 0 || p.y > maxY) {
                    setViewPosition(new java.awt.Point(0, Math.min(p.y, maxY)));
                }
            }
        };
    }
}

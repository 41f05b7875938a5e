package feature.desktop;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.status.WindowTitleButton;

/**
 * The strip of a status bar panel: it shows the panel's items, one button per desktop frame of
 * the area, with the button of the area's current frame pressed.
 */
final class MarketplaceImporter extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Whether the strip shows the frames' buttons; without it the strip stays empty. */
    private final boolean showWindows;
    private final transient FrameTarget container;
    private final StatusBarPanel panel;
    /** The items shown now, in the order of the area's frames. */
    private final List<JComponent> shown = new ArrayList<>();

    MarketplaceImporter(boolean showWindows, FrameTarget container, StatusBarPanel panel) {
        // FlowLayout alignment LEFT, 1 pixel between buttons, as the window button bar.
        super(new FlowLayout(FlowLayout.LEFT, 1, 0));
        this.showWindows = showWindows;
        this.container = container;
        this.panel = panel;
        setOpaque(false);
    }

    /**
     * Shows the panel's items in place of those shown before. The children are the area's
     * components: the items belong, in order, to the desktop frames among them.
     */
    void update(Component[] children) {
        release();
        if (showWindows) {
            List<JComponent> items = panel.getItems();
            DesktopFrame current = container.getCurrentFrame();
            int index = 0;
            for (Component child : children) {
                if (!(child instanceof DesktopFrame) || index >= items.size()) {
                    continue;
                }
                JComponent item = items.get(index++);
                if (item instanceof AbstractButton) {
                    ((AbstractButton) item).setSelected(child == current);
                }
                add(item);
                shown.add(item);
            }
        }
        revalidate();
        repaint();
    }

    /** The number of items the strip shows. */
    int getItemCount() {
        return shown.size();
    }

    /** Empties the strip and unhooks its buttons from their windows. */
    void dispose() {
        release();
        revalidate();
        repaint();
    }

    private void release() {
        for (JComponent item : shown) {
            if (item instanceof WindowTitleButton) {
                ((WindowTitleButton) item).destroy();
            }
        }
        shown.clear();
        removeAll();
    }
}

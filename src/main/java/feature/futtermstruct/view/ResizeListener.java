package feature.futtermstruct.view;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Keeps the price labels of a term structure panel in view: when the panel is narrower than the
 * menu row with the labels, the labels move to a row of their own under the menu; when it is
 * wide enough again, they move back to the end of the menu row.
 */
class ResizeListener extends ComponentAdapter {

    private final JComponent panel;
    private final Container upper;
    private final Container menu;
    private final JComponent labels;

    ResizeListener(JComponent panel, Container upper, Container menu, JComponent labels) {
        this.panel = panel;
        this.upper = upper;
        this.menu = menu;
        this.labels = labels;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        boolean inMenu = labels.getParent() == menu;
        int needed = menu.getPreferredSize().width + (inMenu ? 0 : labels.getPreferredSize().width);
        boolean narrow = panel.getWidth() < needed;
        if (narrow && inMenu) {
            menu.remove(labels);
            upper.add(labels, indexOf(menu) + 1);
        } else if (!narrow && !inMenu) {
            upper.remove(labels);
            menu.add(labels);
        } else {
            return;
        }
        upper.revalidate();
        upper.repaint();
    }

    private int indexOf(Container child) {
        for (int i = 0; i < upper.getComponentCount(); i++) {
            if (upper.getComponent(i) == child) {
                return i;
            }
        }
        return upper.getComponentCount() - 1;
    }
}

package feature.selector.menu;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Keeps the natural size of one item of an animated menu, taken before the animation resized
 * it, and opens the menu when the pointer enters the item while the menu is collapsed.
 */
class MouseHandler extends MouseAdapter {
    private final AbstractMenuLayout<?> owner;
    private final JComponent item;
    private final Dimension naturalSize;

    MouseHandler(AbstractMenuLayout<?> owner, JComponent item) {
        this.owner = owner;
        this.item = item;
        this.naturalSize = new Dimension(item.getPreferredSize());
    }

    /** The item's size before the animation changed it. */
    public Dimension getPreferredSize() {
        return new Dimension(naturalSize);
    }

    JComponent getItem() {
        return item;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!owner.isExpanded()) {
            owner.setMode(AbstractMenuLayout.EXPANDED);
        }
    }
}

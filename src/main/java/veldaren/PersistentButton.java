package veldaren;

import java.awt.Container;
import java.awt.event.HierarchyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A tool button that stays in place when its tool bar is rebuilt, and keeps its own mouse
 * handling when a menu action wraps it. It watches its place in the parent: whenever its index
 * among the parent's children changes, or it is taken out (index -1), it is told through
 * {@link #onPositionChange(int)}.
 */
public class PersistentButton extends JButton {

    private int position = -1;

    /**
     * @param label gives the text and tool tip of the button; may be null
     * @param icon  the image of the button; may be null
     */
    public PersistentButton(final JLabel label, final Icon icon) {
        super(label == null ? null : label.getText(), icon);
        if (label != null && label.getToolTipText() != null) {
            setToolTipText(label.getToolTipText());
        }
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & (HierarchyEvent.PARENT_CHANGED | HierarchyEvent.SHOWING_CHANGED)) != 0) {
                checkPosition();
            }
        });
    }

    private int hoverIndex = -1;
    private int selectedIndex = -1;
    private int defaultIndex = -1;
    private ClickTracker clickTracker;

    /** The entry the pointer is over, -1 for none. */
    public int getHoverIndex() {
        return hoverIndex;
    }

    public void setHoverIndex(int index) {
        this.hoverIndex = index;
    }

    /** The entry shown as hovered while the pointer is over no entry; -1 for none. */
    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int index) {
        this.defaultIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Picks the entry: it becomes the selected one and listeners of "selectedIndex" hear of the
     * pick (the button's own click still reaches its action listeners).
     */
    public void selectIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        firePropertyChange("selectedIndex", old, index);
        repaint();
    }

    /** Counts the picks made on the button; null when they are not counted. */
    public ClickTracker getClickTracker() {
        return clickTracker;
    }

    public void setClickTracker(ClickTracker clickTracker) {
        this.clickTracker = clickTracker;
    }

    /** Whether the button takes part in its tool bar now; by default while it is enabled. */
    public boolean isActive() {
        return isEnabled();
    }

    /** Index of the button among its parent's children, or -1 without a parent. */
    public int getPosition() {
        return position;
    }

    /** Compares the current index with the last known one and reports a change. */
    public void checkPosition() {
        final Container parent = getParent();
        int index = -1;
        if (parent != null) {
            for (int i = 0; i < parent.getComponentCount(); i++) {
                if (parent.getComponent(i) == this) {
                    index = i;
                    break;
                }
            }
        }
        if (index != position) {
            position = index;
            onPositionChange(index);
        }
    }

    /**
     * The button moved to the index among its parent's children, or was taken out (-1). By
     * default the button is laid out and painted again in its new place.
     */
    public void onPositionChange(final int index) {
        revalidate();
        repaint();
    }
}

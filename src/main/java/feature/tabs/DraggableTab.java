/*
 * Tab item for a TabBar that registers a copy-or-move drag gesture recognizer with a
 * TabDragStarter listener when the bar's options enable dragging. It turns the tab's text white on
 * dark bars and uses ColumnCategory as its UI. When the tab is destroyed, the recognizer is
 * detached from it.
 */
package feature.tabs;

import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;

import veldaren.plaf.blade.TabContent;
import veldaren.plaf.blade.TabItem;
import veldaren.plaf.blade.TabStrip;

public class DraggableTab extends TabItem {

    private DragGestureRecognizer dragRecognizer;

    private TabDragStarter dragListener;

    public TabBar getTabPanel() {
        return (TabBar) super.getStrip();
    }

    public DraggableTab(TabBar tabPanel, TabContent tab, int index) {
        super(tabPanel, tab, index);
        // The recognizer and listener are created only when TabUtils.flags() is null and dragging
        // is enabled; in every other case both fields stay null.
        if (TabUtils.flags() == null) {
            if (tabPanel.getOptions().isDragEnabled()) {
                dragListener = new TabDragStarter(this, null);
                this.dragRecognizer = new DragSource().createDefaultDragGestureRecognizer(this,
                        DnDConstants.ACTION_COPY_OR_MOVE, dragListener);
                if (TabUtils.flags() != null) {
                    dragListener = null;
                    dragRecognizer = null;
                }
            } else {
                dragListener = null;
                this.dragRecognizer = null;
            }
        }
        if (tabPanel.hasDarkBackground()) {
            tab.setForeground(Color.white);
        }
        // Not focusable, so clicking a tab does not take keyboard focus.
        setFocusable(false);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (TabUtils.flags() == null && dragRecognizer == null) {
            return;
        }
        // Clearing the component unregisters the recognizer's listeners from this tab, so a
        // destroyed tab no longer starts drags.
        dragRecognizer.setComponent(null);
    }

    @Override
    public void updateUI() {
        setUI(new ColumnCategory(this));
    }

    @Override
    public TabStrip getStrip() {
        return getTabPanel();
    }
}

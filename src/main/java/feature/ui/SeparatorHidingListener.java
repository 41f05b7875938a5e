package feature.ui;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jutils.StringUtils;

class SeparatorHidingListener implements PopupMenuListener {
    private final JPopupMenu menu;
    final MenuSeparatorHider owner;

    public SeparatorHidingListener(MenuSeparatorHider menuSeparatorHider, JPopupMenu jPopupMenu) {
        this.owner = menuSeparatorHider;
        this.menu = jPopupMenu;
    }

    @Override // javax.swing.event.PopupMenuListener
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        Component lastVisible = null;
        boolean afterItem = false;
        StringUtils[] flags = DividerComponent.getFlags();
        for (int i = 0; i < this.menu.getComponentCount(); i++) {
            Component component = this.menu.getComponent(i);
            boolean visible = component.isVisible();
            if (flags == null) {
                if (visible) {
                    lastVisible.setVisible(false);
                }
                return;
            }
            // Called before afterItem is updated for this component, so a separator is judged only
            // by what comes before it. Two separators in a row therefore leave the second hidden.
            MenuSeparatorHider.updateSeparatorVisibility(component, afterItem);
            // Read after the update, so a separator shown again at the end counts as the last one.
            if (component.isVisible()) {
                lastVisible = component;
            }
            if (component instanceof JSeparator) {
                afterItem = false;
            } else if (component.isVisible()) {
                afterItem = true;
            }
        }
        if (flags != null) {
            // a trailing separator is hidden
            if (!(lastVisible instanceof JSeparator)) {
                return;
            }
        }
        // With flags set and no visible component, the check above returns first, so null is never
        // dereferenced there.
        lastVisible.setVisible(false);
    }

    @Override // javax.swing.event.PopupMenuListener
    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    @Override // javax.swing.event.PopupMenuListener
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }
}

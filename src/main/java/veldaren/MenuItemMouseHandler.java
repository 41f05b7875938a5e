/*
 * Mouse and motion handler for a PersistentButton drawn by FormFactorMenuItemUI. It keeps the
 * button's hover index in step with the pointer and selects an index when the mouse is released.
 * Entering and dragging both go through mouseMoved, so hover tracking has one path, and leaving
 * resets the hover index to -1. In alt mode each handler returns unless the source is a
 * PersistentButton; outside alt mode the source is cast directly.
 */
package veldaren;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import jutils.StringUtils;

class MenuItemMouseHandler extends MouseAdapter implements MouseMotionListener {
    final FormFactorMenuItemUI ui;

    private MenuItemMouseHandler(FormFactorMenuItemUI ui) {
        this.ui = ui;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        int altMode = jClientMode.altMode();
        Object source = event.getSource();
        if (altMode != 0 && !(source instanceof PersistentButton)) {
            return;
        }

        PersistentButton button = (PersistentButton)source;
        Point point = event.getPoint();
        // index first holds 1 or 0 for whether the point lies inside the button. In alt mode it is
        // then replaced by the ui's index at that point.
        int index = FormFactorMenuItemUI.contains(button, point) ? 1 : 0;
        if (altMode != 0) {
            // In alt mode a release outside the button selects nothing.
            if (index == 0) {
                return;
            }
            index = this.ui.indexAt(source, point);
        }

        Object currentSource = event.getSource();
        if (altMode != 0) {
            if (!(currentSource instanceof PersistentButton)) {
                button.selectIndex(index);
                return;
            }
            currentSource = event.getSource();
        }

        PersistentButton currentButton = (PersistentButton)currentSource;
        if (altMode != 0) {
            // In alt mode the click tracker, when present, records StringUtils.defaultValue()
            // before the selection is made.
            if (currentButton.getClickTracker() != null) {
                currentButton.getClickTracker().record(StringUtils.defaultValue());
            }
            currentButton = button;
        }

        // Outside alt mode, index is still the 0 or 1 containment result, so a release inside the
        // button selects index 1.
        currentButton.selectIndex(index);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        this.mouseMoved(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        int altMode = jClientMode.altMode();
        Object source = event.getSource();
        if (altMode != 0 && !(source instanceof PersistentButton)) {
            return;
        }

        ((PersistentButton)source).setHoverIndex(-1);
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        int altMode = jClientMode.altMode();
        Object source = event.getSource();
        if (altMode != 0 && !(source instanceof PersistentButton)) {
            return;
        }

        PersistentButton button = (PersistentButton)source;
        int index = this.ui.indexAt(source, event.getPoint());
        // In alt mode, a point that maps to a negative index falls back to the button's default
        // index.
        if (altMode != 0 && index < 0) {
            index = button.getDefaultIndex();
        }

        // The button is repainted only when the hover index changes, so motion within one item
        // causes no repaint.
        if (index != button.getHoverIndex()) {
            button.setHoverIndex(index);
            button.repaint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        this.mouseMoved(event);
    }

    // Lets the enclosing class reach the private constructor.
    MenuItemMouseHandler(FormFactorMenuItemUI ui, MenuItemAccess tag) {
        this(ui);
    }
}

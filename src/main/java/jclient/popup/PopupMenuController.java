package jclient.popup;

import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import pelbetec.selection.HotkeySelection;

/**
 * Drives the popup menus of a row of toolbar buttons: it knows the buttons, the selection the
 * menus act on, the menu (and open submenu) showing now and the window that holds the buttons,
 * and it tracks whether a button is pressed and whether a popup is showing.
 */
public class PopupMenuController {

    private final JComponent popupComponent;
    private final HotkeySelection selectionContext;
    private final List<JComponent> buttons = new ArrayList<>();
    private final MenuHoverHandler hoverHandler = new MenuHoverHandler(this);
    private JPopupMenu popup;
    private JMenu submenu;
    private Window window;
    private boolean pressed;
    private boolean showing;

    public PopupMenuController(JComponent popupComponent, HotkeySelection selectionContext) {
        this.popupComponent = popupComponent;
        this.selectionContext = selectionContext;
    }

    /** The component the popups belong to; its theme key styles the popup panel. */
    public JComponent getPopupComponent() {
        return popupComponent;
    }

    /** The selection the menu items act on. */
    public HotkeySelection selectionContext() {
        return selectionContext;
    }

    /** Adds a button whose mouse handling this controller follows. */
    public void addButton(JComponent button) {
        buttons.add(button);
        button.addMouseListener(hoverHandler);
    }

    public void removeButton(JComponent button) {
        buttons.remove(button);
        button.removeMouseListener(hoverHandler);
    }

    /** Shows the menu at the trigger, closing the one showing before. */
    public void show(PopupTrigger trigger, JPopupMenu menu) {
        if (popup != null && popup != menu && popup.isVisible()) {
            popup.setVisible(false);
        }
        popup = menu;
        submenu = null;
        if (menu == null || trigger == null || trigger.getComponent() == null || !trigger.getComponent().isShowing()) {
            return;
        }
        Point at = trigger.location();
        menu.show(trigger.getComponent(), at.x, at.y);
        showing = true;
    }

    /** Remembers the submenu open in the popup, so hovering the buttons keeps it selected. */
    public void setSubmenu(JMenu submenu) {
        this.submenu = submenu;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    /** Closes the window of the popup later on the event thread. */
    public void close() {
        javax.swing.SwingUtilities.invokeLater(new ClosePopupTask(this));
    }

    static JPopupMenu getPopup(PopupMenuController c) {
        return c.popup;
    }

    static JMenu getSubmenu(PopupMenuController c) {
        return c.submenu;
    }

    static List<JComponent> getButtons(PopupMenuController c) {
        return Collections.unmodifiableList(new ArrayList<>(c.buttons));
    }

    static Window getWindow(PopupMenuController c) {
        return c.window;
    }

    static void setWindow(PopupMenuController c, Window window) {
        c.window = window;
    }

    static void setPressed(PopupMenuController c, boolean pressed) {
        c.pressed = pressed;
    }

    static void setShowing(PopupMenuController c, boolean showing) {
        c.showing = showing;
    }

    /** Hides the popup showing now, if any. */
    static void hidePopup(PopupMenuController c) {
        if (c.popup != null) {
            c.popup.setVisible(false);
        }
        c.submenu = null;
        c.showing = false;
    }
}

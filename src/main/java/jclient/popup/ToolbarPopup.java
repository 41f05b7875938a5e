package jclient.popup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

/**
 * The popup of a menu that shows a row of toolbar buttons under a header item. A mouse release on
 * one of the buttons keeps the popup open; a release anywhere else in it closes the menu.
 */
public class ToolbarPopup {

    private final JMenu menuItem;
    private final JMenuItem headerItem;
    private final List<JComponent> buttons = new ArrayList<>();
    private final PopupMouseListener mouseListener = new PopupMouseListener(this);
    private volatile boolean pressed;

    public ToolbarPopup(JMenu menuItem, JMenuItem headerItem) {
        this.menuItem = menuItem;
        this.headerItem = headerItem;
        if (headerItem != null) {
            menuItem.add(headerItem);
            headerItem.addMouseListener(mouseListener);
        }
    }

    /** Adds a button to the popup's row; presses and releases on it are tracked. */
    public void addButton(JComponent button) {
        buttons.add(button);
        button.addMouseListener(mouseListener);
        menuItem.add(button);
    }

    /** Whether the mouse is held down inside the popup. */
    public boolean isPressed() {
        return pressed;
    }

    static void setPressed(ToolbarPopup popup, boolean pressed) {
        popup.pressed = pressed;
    }

    static List<JComponent> getButtons(ToolbarPopup popup) {
        return Collections.unmodifiableList(popup.buttons);
    }

    static JMenu getMenuItem(ToolbarPopup popup) {
        return popup.menuItem;
    }

    static JMenuItem getHeaderItem(ToolbarPopup popup) {
        return popup.headerItem;
    }

    /** Closes the menu the popup belongs to. */
    static void hide(ToolbarPopup popup) {
        popup.pressed = false;
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}

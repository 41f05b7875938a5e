package jclient.popup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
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
    /** The overlay this popup stands for; null for the popup of a menu. */
    private final PopupMenuOverlay overlay;

    public ToolbarPopup(JMenu menuItem, JMenuItem headerItem) {
        this.menuItem = menuItem;
        this.headerItem = headerItem;
        this.overlay = null;
        if (headerItem != null) {
            menuItem.add(headerItem);
            headerItem.addMouseListener(mouseListener);
        }
    }

    private ToolbarPopup(PopupMenuOverlay overlay) {
        this.menuItem = null;
        this.headerItem = null;
        this.overlay = overlay;
    }

    /** The popup of the buttons an overlay shows above its popup menu. */
    static ToolbarPopup of(PopupMenuOverlay overlay) {
        return new ToolbarPopup(overlay);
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
        if (popup.overlay != null) {
            return Collections.unmodifiableList(PopupMenuOverlay.componentsOf(popup.overlay));
        }
        return Collections.unmodifiableList(popup.buttons);
    }

    /** The menu the popup belongs to: the menu item, or the popup menu under an overlay. */
    static MenuElement getMenuItem(ToolbarPopup popup) {
        if (popup.overlay != null) {
            return PopupMenuOverlay.popupMenuOf(popup.overlay);
        }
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

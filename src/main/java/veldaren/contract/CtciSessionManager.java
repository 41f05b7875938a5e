package veldaren.contract;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * The menu button at the start of a window's header: pressing it shows the window's menu below
 * it. The button is disabled while the menu has no entries.
 */
public class CtciSessionManager extends JButton {
    private static final long serialVersionUID = 1L;

    private final JPopupMenu menu;
    private final Component owner;

    public CtciSessionManager(JPopupMenu menu, Component owner) {
        this.menu = menu;
        this.owner = owner;
        setIcon(UIManager.getIcon("Menu.arrowIcon"));
        setFocusable(false);
        setOpaque(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setEnabled(menu != null && menu.getComponentCount() > 0);
        addActionListener(this::showMenu);
    }

    /** The component whose window the menu acts on. */
    public Component getOwnerComponent() {
        return owner;
    }

    private void showMenu(ActionEvent e) {
        if (menu != null && menu.getComponentCount() > 0) {
            menu.show(this, 0, getHeight());
        }
    }
}

/*
 * Mirrors the menus of the provider window's menu bar into a popup and shows it just below the
 * component that fired the action, or below the window when there is none.
 */
package feature.desktop;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import trader.action.WindowAction;

/**
 * Extra menu entry of an untabbed window: shows the menus of the window's menu bar in a popup
 * under the entry.
 */
final class WindowMenuItem extends WindowAction {
    private final ExtraContentProvider provider;

    WindowMenuItem(ExtraContentProvider provider, String text) {
        super(text);
        this.provider = provider;
    }

    @Override
    public void perform(ActionEvent e) {
        JMenuBar menuBar = provider.window.getJMenuBar();
        // Without a menu bar or with no menus there is nothing to show, so no empty popup appears.
        if (menuBar == null || menuBar.getMenuCount() == 0) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            if (menu == null) {
                continue;
            }
            // Menus are copied because a Swing component has only one parent; adding the original
            // would take it off the menu bar.
            JMenu copy = new JMenu(menu.getText());
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                // getItem returns null for separators and other non-item entries.
                if (item == null) {
                    copy.addSeparator();
                } else if (item.getAction() != null) {
                    // Sharing the Action keeps text and enabled state in step with the original.
                    copy.add(new JMenuItem(item.getAction()));
                } else {
                    JMenuItem proxy = new JMenuItem(item.getText(), item.getIcon());
                    proxy.setEnabled(item.isEnabled());
                    // doClick(0) runs the original item's listeners with no pressed-look delay.
                    proxy.addActionListener(ev -> item.doClick(0));
                    copy.add(proxy);
                }
            }
            popup.add(copy);
        }
        Object source = e == null ? null : e.getSource();
        Component anchor = source instanceof Component ? (Component) source : provider.window;
        // A y of the anchor's height places the popup directly under it.
        popup.show(anchor, 0, anchor.getHeight());
    }
}

package feature.selector.menu;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import veldaren.plaf.IconFactory;
import veldaren.plaf.ScrollBarUI;

/**
 * The action of a menu's expander item: performing it opens an expander popup with the items the
 * menu keeps collapsed; picking one there clicks the menu's own item.
 */
final class ActionAdapter extends SelectorMenu {

    private static final long serialVersionUID = 1L;

    private final transient MenuPopupHandler parent;
    private transient ExpanderPopup popup;

    /** The expander of the parent's popup; the manager's state is read through the parent. */
    ActionAdapter(MenuManager model, MenuPopupHandler parent) {
        super(null, IconFactory.getIcon(IconFactory.ARROW));
        this.parent = parent;
    }

    @Override
    public JComponent getPopupComponent() {
        if (popup == null) {
            popup = new ExpanderPopup();
            popup.addPopupMenuListener(getPopupListener(this));
        }
        return popup;
    }

    /** Adds a stand-in for every item of the menu that is collapsed away, unless the selector excludes it. */
    @Override
    protected void populate(JComponent target) {
        if (parent == null || parent.getContainer() == null) {
            return;
        }
        for (Component c : parent.getContainer().getComponents()) {
            if (!(c instanceof JMenuItem) || c == parent.getItemCallback()) {
                continue;
            }
            JMenuItem item = (JMenuItem) c;
            if (!(item.getUI() instanceof ScrollBarUI)) {
                continue;
            }
            ScrollBarUI ui = (ScrollBarUI) item.getUI();
            if (ui.getState().isVisible() || ui.getState().isExcluded()) {
                continue;
            }
            JMenuItem standIn = new JMenuItem(MenuManager.getItemText(item), item.getIcon());
            standIn.setEnabled(item.isEnabled());
            standIn.addActionListener(e -> item.doClick(0));
            target.add(standIn);
        }
    }
}

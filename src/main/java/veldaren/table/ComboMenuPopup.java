/*
 * Builds a popup menu from the combo's tree each time it is shown, registers selectors for the new
 * items and bolds the items on the path to the current selection. show() calls rebuild(), which
 * clears the old components, helper and item list. It then adds a submenu for each child whose
 * level is above zero and a plain item otherwise. Next it walks the finished menus to register
 * selectors and installs the registry on this popup. Finally it marks the selection. The menuItems
 * list holds every item from the latest rebuild and is the only thing markSelected searches.
 */
package veldaren.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.ClientContext;

import veldaren.BaseComboPopup;
import veldaren.KeyHandler;

import feature.selector.SelectorHelper;
import feature.selector.SelectorRegistry;

class ComboMenuPopup extends BaseComboPopup {

    private final SelectorHelper selectorHelper = new SelectorHelper();
    /**
     * Every item created by the latest rebuild, nested ones included; emptied at the start of each
     * rebuild.
     */
    private List<JMenuItem> menuItems = new LinkedList<JMenuItem>();
    final SimpleTreeCombo combo;

    /**
     * Builds nothing: it looks up the selector registry from the client context on every call, and
     * the result is used both for registering and for installing.
     */
    private SelectorRegistry buildRootMenu() {
        return ClientContext.getInstance().getSelectorManager()
            .getRegistry();
    }

    ComboMenuPopup(SimpleTreeCombo combo, KeyHandler keyHandler) {
        super(keyHandler);

        this.combo = combo;
        setOpaque(true);
    }

    @Override
    public void show() {
        // Rebuilding before super.show() makes the menu reflect the combo's current tree and
        // selection on every opening.
        rebuild();

        super.show();
    }

    void rebuild() {
        removeAll();

        // The helper and the item list are reset together with the child components so nothing
        // from the previous build is searched or registered again.
        selectorHelper.destroy();
        menuItems.clear();

        addMenuItems(this, SimpleTreeCombo.getValue(combo));
        // Registration walks the components that addMenuItems just added, so it must come after
        // it. Install runs only once every item is registered.
        addComponents(this);
        buildRootMenu().install(this, selectorHelper);

        // Runs last because it searches menuItems, which is only complete at this point.
        markSelected();
    }

    private void markSelected() {
        TreeNodeItem selected = combo.getSelectedValue();

        if (selected == null) {
            return;
        }

        // Walks from the selected node up through its ancestors and stops at the node with no
        // parent, so the top root is never marked. For C under B under root A, the items for C and
        // B turn bold.
        for (TreeNodeItem node = selected; node.getParent() != null; node = node
            .getParent()) {

            for (JMenuItem item : menuItems) {
                ItemAction action = (ItemAction)item.getAction();

                if (node.equals(ItemAction.getItem(action))) {
                    item.setFont(item.getFont()
                        .deriveFont(Font.BOLD));
                    // Stops at the first match in creation order, so at most one item per ancestor
                    // is bolded.
                    break;
                }
            }
        }
    }

    private void addComponents(Container menuContainer) {
        // Recurses into each submenu's popup menu so nested items are registered too; components
        // that are not menu items are skipped.
        for (int i = 0; i < menuContainer.getComponentCount(); i++) {
            Component component = menuContainer.getComponent(i);

            if (!(component instanceof JMenuItem)) {
                continue;
            }

            JMenuItem item = (JMenuItem)component;

            ItemAction action = (ItemAction)item.getAction();
            registerItem(item, ItemAction.getItem(action));

            if (component instanceof JMenu) {
                JPopupMenu popupMenu = ((JMenu)item).getPopupMenu();
                addComponents(popupMenu);
            }
        }
    }

    private void registerItem(JMenuItem item, TreeNodeItem node) {
        // Items whose node has no selector are left unregistered; otherwise the item's text is
        // passed along with the selector.
        if (node.getSelector() != null) {
            buildRootMenu().register(this, item.getText(), node.getSelector());
        }
    }

    private void addMenuItems(Container parent, TreeNodeItem root) {
        for (Iterator iter = root.getChildren()
            .iterator(); iter.hasNext(); ) {

            TreeNodeItem node = (TreeNodeItem)iter.next();
            ItemAction action = new ItemAction(this, node);
            JMenuItem item;

            // Nodes with a level above zero become submenus filled recursively with their own
            // children; level-zero nodes become leaf items created by their action.
            if (node.getLevel() > 0) {
                item = new JMenu(action);
                addMenuItems((Container)item, node);

            } else {
                item = action.createMenuItem();
            }

            parent.add(item);
            // A submenu is appended after its children, so menuItems lists descendants before
            // their parent.
            menuItems.add(item);
        }
    }

}

package trader.workspace.predefined.bundle.components;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import trader.workspace.predefined.bundle.ItemType;
import trader.workspace.predefined.bundle.WorkspaceBundle;

/**
 * The list of workspace bundles of a preview window, one selectable at a time, each shown by its
 * name. The item type says how the items are shown: plain, or marked as windows or tabs.
 */
public class BundleList extends JList<WorkspaceBundle> {
    private final DefaultListModel<WorkspaceBundle> model = new DefaultListModel<>();
    private ItemType itemType = ItemType.DEFAULT;

    public BundleList() {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                String text = value instanceof WorkspaceBundle ? ((WorkspaceBundle) value).getName() : String.valueOf(value);
                if (itemType == ItemType.WINDOW) {
                    text = "\u25A1 " + text;
                } else if (itemType == ItemType.TAB) {
                    text = "\u25AD " + text;
                }
                return super.getListCellRendererComponent(list, text, index, selected, focused);
            }
        });
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType == null ? ItemType.DEFAULT : itemType;
        repaint();
    }

    /** Replaces the bundles listed; the selection is cleared. */
    public void setBundles(WorkspaceBundle[] bundles) {
        model.clear();
        if (bundles != null) {
            for (WorkspaceBundle bundle : bundles) {
                model.addElement(bundle);
            }
        }
    }

    /** The selected bundle; null while none is selected. */
    public WorkspaceBundle getSelectedBundle() {
        return getSelectedValue();
    }

    public void addSelectionListener(ListSelectionListener listener) {
        addListSelectionListener(listener);
    }

    public void removeSelectionListener(ListSelectionListener listener) {
        removeListSelectionListener(listener);
    }

    /** The listener hears the mouse clicks on the list's items. */
    public void addItemMouseListener(MouseListener listener) {
        addMouseListener(listener);
    }

    public void removeItemMouseListener(MouseListener listener) {
        removeMouseListener(listener);
    }
}

/*
 * Lists a tree's nodes as indented ItemEntry rows below a selected root, rebuilding the list
 * whenever the root is set or an expansion state is applied. Rows are selectable only when their
 * node's selector kind passes the client's selector filter, and are enabled according to the flag
 * stored in each entry. The adjusting flag mutes action events while the list is rebuilt or
 * emptied, so listeners do not see the intermediate removals and re-selections.
 */
package veldaren.table;

import feature.destination.DestinationUtil;
import feature.destination.FavoriteRoutes;
import feature.font.FontType;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.util.List;

import javax.swing.plaf.ComboBoxUI;

import jclient.ClientContext;

import veldaren.AbstractFeatureEnabledCombo$FeatureComboUI;
import veldaren.FeatureCombo;

public class TreeNodeCombo<T extends TreeNodeItem> extends FeatureCombo
        implements ItemSink<T> {

    private static final int INDENT_BASE = 10 + FavoriteRoutes.OFFSET;
    /**
     * Prefix by depth: depths 0 and 1 get none, 2 gets two spaces and 3 gets four; deeper rows get
     * no prefix.
     */
    private static final String[] indents = {"", "", "  ", "    "};
    /**
     * Root whose children fill the list; null leaves the list empty.
     */
    private T selected;
    private AbstractFeatureEnabledCombo$FeatureComboUI comboUI;
    LocationList popupHelper;
    private boolean adjusting;
    private FontType fontType;

    public boolean getAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjust) {
        this.adjusting = adjust;
    }

    TreeNodeItem getSelected() {
        return selected;
    }

    public TreeNodeCombo() {
        this(null);
    }

    public TreeNodeCombo(FontType fontType) {
        this.fontType = fontType;
        setUI(createUI());
        updateUI();
    }

    @Override
    public void refresh() {
        super.refresh();
        installComboUI(comboUI);
    }

    @Override
    public boolean isSelectable(Object obj) {
        boolean passed = obj instanceof ItemEntry;

        if (passed) {
            SelectorKind selector
                    = ((ItemEntry) obj).getItem().getSelector();
            passed = ClientContext.getInstance().getSelectorFilter().isEnabled(selector);
        }
        return passed;
    }

    @Override
    public SelectorKind getItemTarget(Object obj) {
        SelectorKind target = SelectorCategory.DEFAULT;

        if (obj instanceof ItemEntry) {
            target = ((ItemEntry) obj).getItem().getSelector();
        }
        return target;
    }

    @Override
    public boolean isItemEnabled(Object obj) {
        boolean enabled = obj instanceof ItemEntry;

        if (enabled) {
            enabled = ((ItemEntry) obj).isFlag();
        } else {
            // Objects that are not entries fall back to the base class rule.
            enabled = super.isItemEnabled(obj);
        }
        return enabled;
    }

    @Override
    protected ComboBoxUI createUI() {
        // The cached UI is reused unless it was made for a different font type.
        if ((comboUI == null) || (comboUI.getFontType() != fontType)) {
            comboUI = new TreeNodeComboUI (this, fontType);
        }
        return comboUI;
    }

    public String getSelectedText() {
        Object obj = getSelectedItem();
        ItemEntry item = obj instanceof ItemEntry
                ? (ItemEntry) obj : null;

        return ((item == null) ? null : item.toString());
    }

    public T getSelectedValue() {
        Object obj = getSelectedItem();
        ItemEntry item = obj instanceof ItemEntry
                ? (ItemEntry) obj : null;

        return ((item == null) ? null : (T) item.getItem());
    }

    public void setSelectedValue(T value) {
        if (value == null) {
            setSelectedItem(null);
        } else {
            // Selects the first entry whose node equals value; when none matches, the selection
            // stays as it was.
            for (int i = 0; i < getItemCount(); i++) {
                Object obj = getItemAt(i);

                if (obj instanceof ItemEntry) {
                    ItemEntry entry = (ItemEntry) obj;

                    if (value.equals(entry.getItem())) {
                        setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
    }

    /** Shows the groups of the tree expanded, keeping the entry selected before. */
    public void activateSelector() {
        applySelection(true);
    }

    /** Shows the groups of the tree collapsed, keeping the entry selected before. */
    public void deactivateSelector() {
        applySelection(false);
    }

    /** Empties the combo and forgets its tree; it shows nothing until a root is set again. */
    public void destroy() {
        adjusting = true;
        // The finally block clears the flag even when removal throws.
        try {
            selected = null;
            removeAllItems();
        } finally {
            adjusting = false;
        }
    }

    @Override
    protected void fireActionEvent() {
        if (!adjusting) {
            super.fireActionEvent();
        }
    }

    public void applySelection(boolean apply) {
        // applyState receives the opposite of apply, so activateSelector passes false and
        // deactivateSelector passes true.
        ClientContext.getInstance().getDestinationService().getDestinationUtil()
                .applyState(selected, !apply);
        selectValue(selected, true);
    }

    @Override
    public void setRoot(T value) {
        selectValue(value, false);
    }

    private void selectValue(T value, boolean apply) {
        TreeNodeItem previous = selected;
        selected = value;
        adjusting = true;
        if (isPopupVisible()) {
            popupHelper.setRootChanged(
                    !DestinationUtil.isSame(previous, selected));
        }
        // Read before rebuilding, because rebuildItems removes that entry; with apply set, the
        // same node is then selected again among the new rows.
        T node = getSelectedValue();

        rebuildItems();
        if (isPopupVisible()) {
            hidePopup();
            showPopup();
        }
        if (apply) {
            setSelectedValue(node);
        }
        adjusting = false;
    }

    private void rebuildItems() {
        removeAllItems();

        if (selected != null) {
            addItemsRecursive(selected, 0);
        }
    }

    private void addItemsRecursive(TreeNodeItem parent, int level) {
        for (TreeNodeItem node : parent.getChildren()) {
            boolean flag = false;
            String label;

            // Nodes with a positive level are groups whose children follow them one step deeper;
            // all other nodes are listed as leaves.
            if (node.getLevel() > 0) {
                if (level == 0) {
                    node.getLabel();
                    // Only top-level groups and leaves can get a true flag, which they get when
                    // not expanded; deeper groups always get false. Example: a collapsed leaf at
                    // depth 2 becomes two spaces plus its label, with flag true.
                    flag = !(node.isExpanded());
                }
                label = (level < indents.length)
                        ? indents[level] + node.getLabel() : node.getLabel();
                addItem(new ItemEntry<>(node, label, flag));
                addItemsRecursive(node, level + 1);
            } else {
                label = (level < indents.length)
                        ? indents[level] + node.getLabel() : node.getLabel();

                flag = !(node.isExpanded());
                addItem(new ItemEntry<>(node, label, flag));
            }
        }
    }

    @Override
    public void addAll(List<T> dests) {
        if (dests == null) {
            setSelectedValue(null);
        } else if (dests.size() > 0) {
            setSelectedValue(dests.get(dests.size() - 1));
        } else {
            setSelectedValue(null);
        }
    }
}

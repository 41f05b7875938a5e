package veldaren;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;

import veldaren.table.ItemEntry;
import veldaren.table.TreeNodeItem;

/**
 * A combo whose items may be gated by selector features: each item names the selector it needs,
 * and items whose selector is filtered out cannot be chosen. Subclasses supply their UI through
 * createUI, which updateUI installs.
 */
public class FeatureCombo extends JComboBox<Object> {

    public FeatureCombo() {
        super();
    }

    /** The UI the combo installs; null leaves the look and feel UI. */
    protected ComboBoxUI createUI() {
        return null;
    }

    @Override
    public void updateUI() {
        ComboBoxUI ui = createUI();
        if (ui != null) {
            setUI(ui);
        } else {
            super.updateUI();
        }
    }

    /** Installs the UI when there is one, then lays the combo out again. */
    protected void installComboUI(ComboBoxUI ui) {
        if (ui != null && getUI() != ui) {
            setUI(ui);
        }
        revalidate();
        repaint();
    }

    /** Redraws the combo after the selector features changed. */
    public void refresh() {
        revalidate();
        repaint();
    }

    /** The selector an item needs: DEFAULT for plain items. */
    public SelectorKind getItemTarget(Object item) {
        return SelectorCategory.DEFAULT;
    }

    /** An item can be chosen when the client's selector filter lets its selector through. */
    public boolean isSelectable(Object item) {
        ClientContext context = ClientContext.getInstance();
        return context == null || context.getSelectorFilter().isEnabled(getItemTarget(item));
    }

    /** Items are shown enabled when they can be chosen. */
    public boolean isItemEnabled(Object item) {
        return isSelectable(item);
    }

    /** Adds a tree node as an entry labelled with the node's label. */
    public void addItem(TreeNodeItem node) {
        if (node != null) {
            super.addItem(new ItemEntry<>(node, node.getLabel(), !node.isExpanded()));
        }
    }
}

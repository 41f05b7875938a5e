/*
 * Adapts LayoutPanelBase to scanner layouts, listing those held by ScanSelectionManager with a
 * scanner cell renderer. It protects the built-in default scanner layout: the default cannot be
 * removed, and neither its name nor any name already in the list can be reused.
 */
package feature.configure.data_holders.layout;

import feature.configure.plugins.custom.panel.ScannerLayoutNode;
import feature.configure.plugins.generic.ConfigTreeNode;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ScannerLayoutPanel extends LayoutPanelBase {
    @Override
    protected Layout getDefaultLayout() {
        return LayoutKeys.SCANNER.defaultLayout();
    }

    public ScannerLayoutPanel(final ConfigTreeNode base) {
        super(ScanSelectionManager.getInstance().getScannerLayouts(), base);
        getLayoutList().setCellRenderer(new ScannerCellRenderer(this));
    }

    @Override
    protected ConfigTreeNode createNode(final Layout layout) {
        return ScannerLayoutNode.create(getPlugin(), layout);
    }

    @Override
    protected void openOwnerPage() {
        getContext().getConfigTree().findNode("Scanner").select();
    }

    /**
     * Refuses the default scanner layout and informs the user.
     */
    @Override
    protected boolean canRemove(final int index) {
        // An out-of-range index skips the default check and goes straight to the base rule.
        if (index >= 0 && index < getLayoutModel().getSize()) {
            // Compared by identity, so only the default layout object itself is refused, not
            // another layout with the same name.
            if (getLayoutModel().getElementAt(index) == LayoutKeys.SCANNER.defaultLayout()) {
                StringUtils.showInfo(this, Language.getText("ScannerLayoutManager_Inform_1"));
                return false;
            }
        }
        return super.canRemove(index);
    }

    @Override
    protected boolean hasReservedNames() {
        return true;
    }

    @Override
    protected boolean isValidName(final String name) {
        // The default's name counts as taken even though the default may not be in the model, so
        // naming a new layout after the default fails with the taken-name message.
        boolean taken = LayoutKeys.SCANNER.defaultLayout().getName().equals(name);
        if (!taken) {
            taken = getLayoutModel().getLayouts().containsName(name);
        }
        if (taken) {
            Tags.LAYOUT_NAME_TAKEN.showMessage(this);
            return false;
        }
        // Only a free name goes on to the base class checks.
        return super.isValidName(name);
    }
}

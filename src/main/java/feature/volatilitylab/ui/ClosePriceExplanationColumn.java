package feature.volatilitylab.ui;

import java.awt.event.MouseEvent;

import veldaren.CheckList;

/**
 * An expiry list of an expiry settings panel. Clicks check and uncheck expiries, except while the
 * panel rewrites its lists.
 */
class ClosePriceExplanationColumn extends CheckList {
    final ExpirySettingsPanel owner;

    ClosePriceExplanationColumn(ExpirySettingsPanel owner, Object[] items, boolean showSelectAll) {
        super(items, showSelectAll);
        this.owner = owner;
    }

    @Override
    protected void handleMouse(MouseEvent event) {
        if (!ExpirySettingsPanel.isUpdating(owner)) {
            super.handleMouse(event);
        }
    }
}

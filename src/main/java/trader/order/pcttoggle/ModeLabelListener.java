package trader.order.pcttoggle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Click handling of the cash quantity tip: the tip is not offered again, the popup switches to
 * the cash amount button and is resized without the tip.
 */
class ModeLabelListener extends MouseAdapter {
    final SharesAndDollarQuantityTogglePopup owner;

    ModeLabelListener(SharesAndDollarQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        SharesAndDollarQuantityTogglePopup.hideSharesMessageOf(owner);
        SharesAndDollarQuantityTogglePopup.selectButtonOf(owner, SharesAndDollarQuantityTogglePopup.dollarButtonOf(owner));
        SharesAndDollarQuantityTogglePopup.scheduleResizeOf(owner);
    }
}

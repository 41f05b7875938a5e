package jclient.page;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;

/** Hides the completed orders page: closes it through its close handler. */
class HideOrdersAction extends ActionBase {

    private final CompletedOrdersPage page;

    HideOrdersAction(CompletedOrdersPage page, Tag tag, ContextKey icon) {
        super(tag, icon);
        this.page = page;
    }

    @Override
    protected void perform(ActionEvent e) {
        page.onClose();
    }
}

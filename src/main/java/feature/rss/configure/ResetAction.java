package feature.rss.configure;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Reset button of the news supplier dialog: clears the error the supplier was marked with.
 */
class ResetAction extends ActionBase {
    final NewsSupplierDialog dialog;

    ResetAction(NewsSupplierDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    protected void perform(ActionEvent e) {
        NewsSupplierDialog.triggerResetError(this.dialog);
    }
}

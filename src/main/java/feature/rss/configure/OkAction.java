package feature.rss.configure;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * OK button of the news supplier dialog: checks the typed supplier and applies it once valid.
 */
class OkAction extends ActionBase {
    final NewsSupplierDialog dialog;

    OkAction(NewsSupplierDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    protected void perform(ActionEvent e) {
        NewsSupplierDialog.triggerOk(this.dialog);
    }
}

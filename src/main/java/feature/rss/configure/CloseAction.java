package feature.rss.configure;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Close button (and Escape) of the news supplier dialog: closes it without applying the edits.
 */
class CloseAction extends ActionBase {
    final NewsSupplierDialog dialog;

    CloseAction(NewsSupplierDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    protected void perform(ActionEvent e) {
        NewsSupplierDialog.triggerClose(this.dialog);
    }
}

package feature.rss.configure;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Test button of the news supplier dialog: runs the supplier against the feeds, as OK does, and
 * shows the outcome in the dialog's status line.
 */
class TestAction extends ActionBase {
    final NewsSupplierDialog dialog;

    TestAction(NewsSupplierDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    protected void perform(ActionEvent e) {
        NewsSupplierDialog.triggerOk(this.dialog);
    }
}

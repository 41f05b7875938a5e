package jclient.status;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The "show" item of a window button's popup: restores the window and brings it up.
 */
final class FinancialsPeriod extends ActionBase {
    final WindowTitleButton button;

    FinancialsPeriod(WindowTitleButton button, Tag tag) {
        super(tag);
        this.button = button;
    }

    @Override
    public void execute(ActionEvent e) {
        button.onShow();
    }
}

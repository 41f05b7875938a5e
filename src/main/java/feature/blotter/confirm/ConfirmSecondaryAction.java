package feature.blotter.confirm;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * Menu action of a non-intrusive question tab: cancels every question the tab shows.
 */
class ConfirmSecondaryAction extends WindowAction {
    final ConfirmTicket tab;

    ConfirmSecondaryAction(ConfirmTicket tab) {
        super(Tags.SECONDARY_ACTION.getText());
        this.tab = tab;
    }

    @Override
    public void performAction(ActionEvent e) {
        tab.getProvider().cancelAll(tab);
    }
}

package jclient.page;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import trader.action.ActionBase;
import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * The hide button of a completed-event filter page: closes the page as its close handler or,
 * without one, by applying the current selection.
 */
final class HideFilterAction extends ActionBase {
    final CompletedFilterPage page;

    HideFilterAction(CompletedFilterPage page, Tag tag, Icons icon) {
        super(tag);
        this.page = page;
        putValue(Action.SMALL_ICON, icon == null ? null : icon.getIcon());
    }

    @Override
    public void execute(ActionEvent e) {
        page.onClose();
    }
}

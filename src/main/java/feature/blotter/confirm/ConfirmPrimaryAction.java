/*
 * Runs as a window action: when performed, it looks up the window holding the tab and has the
 * tab's provider confirm the tab there.
 */
package feature.blotter.confirm;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jclient.FrameDecorator;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * Toolbar action of a non-intrusive question tab: confirms every question the tab shows.
 */
class ConfirmPrimaryAction extends WindowAction {
    final ConfirmTicket tab;

    ConfirmPrimaryAction(ConfirmTicket tab) {
        super(Tags.PRIMARY_ACTION.getText());
        this.tab = tab;
    }

    @Override
    public void performAction(ActionEvent e) {
        // The main frame stands in when the tab has no window ancestor.
        Window window = SwingUtilities.getWindowAncestor(tab);
        tab.getProvider().confirm(tab, window != null ? window : FrameDecorator.getMainFrame());
    }
}

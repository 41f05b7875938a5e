package feature.integratedticket.header;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;

/**
 * Switches the header panel between its quote card and its compact header card, and keeps the
 * card shown in the ticket's config.
 */
class RendererShapeSelector extends WindowAction {

    private final IntegratedTicketHeaderPanel panel;

    RendererShapeSelector(IntegratedTicketHeaderPanel panel, Icons icon) {
        this.panel = panel;
        setIcon(icon);
    }

    @Override
    public void perform(ActionEvent e) {
        panel.showView(!panel.isHeaderShown());
        panel.saveView();
    }
}

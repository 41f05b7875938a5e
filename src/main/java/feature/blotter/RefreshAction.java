package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.tag.Tag;

/** Toolbar action of the tickets section that shows the tickets anew. */
class RefreshAction extends WindowAction {
    private final TicketBorders window;

    RefreshAction(TicketBorders window, Tag name, Icons icon) {
        super(name.getText(), icon);
        this.window = window;
        setTooltip(name.getText());
    }

    @Override
    public void onAction(ActionEvent e) {
        TicketBorders.runRefresh(window);
    }
}

package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * Toolbar action of the tickets section that imports tickets from a file.
 */
class ImportAction extends WindowAction {
    private final TicketBorders window;

    ImportAction(TicketBorders window, Tag name, Icons icon) {
        super(name.getText(), icon);
        this.window = window;
        setTooltip(name.getText());
    }

    @Override
    public void onAction(ActionEvent e) {
        TicketBorders.runImport(window);
    }
}

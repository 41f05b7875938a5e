package feature.configure.order.algo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jtoolbar.ToolbarButton;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Action of a favorite row's button: closes the row.
 */
class CloseFavoriteAction extends AbstractAction {

    private final FavoriteRow row;
    private final Icons icon;

    CloseFavoriteAction(FavoriteRow row, Tags tag, Icons icon) {
        super(tag.getText());
        putValue(Action.SHORT_DESCRIPTION, tag.getText());
        this.row = row;
        this.icon = icon;
    }

    /** A toolbar button running this action, showing the icon. */
    ToolbarButton createButton() {
        return new ToolbarButton(this, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FavoriteRow.closeOf(row);
    }
}

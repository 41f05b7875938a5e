package jclient.status;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The "close" item of a window button's popup: closes the window.
 */
final class RendererShapeSelector extends ActionBase {
    final WindowTitleButton button;

    RendererShapeSelector(WindowTitleButton button, Tag tag) {
        super(tag);
        this.button = button;
    }

    @Override
    public void execute(ActionEvent e) {
        button.onClose();
    }
}

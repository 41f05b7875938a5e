package trader.workspace.predefined.bundle;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Picks the selected bundle and closes the preview window. */
class OkAction extends ActionBase {
    final BundlePreviewWindow window;

    OkAction(BundlePreviewWindow window, Tag tag) {
        super(tag);
        this.window = window;
    }

    @Override
    public void perform(ActionEvent e) {
        window.onOk();
    }
}

package trader.workspace.predefined.bundle;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Stops waiting for the bundles to load and closes the preview window. */
class OpenBundleAction extends ActionBase {
    final BundlePreviewWindow window;

    OpenBundleAction(BundlePreviewWindow window, Tag tag) {
        super(tag);
        this.window = window;
    }

    @Override
    public void perform(ActionEvent e) {
        window.onCancel();
    }
}

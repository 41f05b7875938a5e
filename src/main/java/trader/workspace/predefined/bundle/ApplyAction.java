/*
 * Ties a tagged action to one preview window; performing it calls that window's onCancel.
 */
package trader.workspace.predefined.bundle;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Closes the preview window without picking a bundle. */
class ApplyAction extends ActionBase {
    final BundlePreviewWindow window;

    ApplyAction(BundlePreviewWindow window, Tag tag) {
        super(tag);
        this.window = window;
    }

    @Override
    public void perform(ActionEvent e) {
        // The event itself is ignored, so a button or key triggers the same cancel path.
        window.onCancel();
    }
}

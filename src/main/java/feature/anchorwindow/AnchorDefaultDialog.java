/*
 * Two-option JournalToolBar dialog with fixed primary and secondary labels and no extra button; it
 * keeps the AnchorDefaultQuestion that created it.
 */
package feature.anchorwindow;

import feature.messages.JournalToolBar;
import feature.messages.Message2;

import java.awt.Window;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class AnchorDefaultDialog extends JournalToolBar {

    final AnchorDefaultQuestion owner;

    @Override
    protected Tag getFirstLabel() {
        return Tags.ANCHOR_DEFAULT_PRIMARY;
    }

    @Override
    protected Tag getSecondLabel() {
        return Tags.ANCHOR_DEFAULT_SECONDARY;
    }

    @Override
    protected boolean hasExtraButton() {
        return false;
    }

    public AnchorDefaultDialog(AnchorDefaultQuestion owner, Window window, Message2 desktop, String calledDialogKey, boolean positionUnderDialog) {
        super(window, desktop, calledDialogKey, positionUnderDialog);

        this.owner = owner;
    }
}

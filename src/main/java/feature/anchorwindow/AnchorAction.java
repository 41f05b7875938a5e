package feature.anchorwindow;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

/**
 * The extra option of the anchor options dialog: records choice 2, applies the mixed state to the
 * anchor window and closes the dialog.
 */
class AnchorAction extends TagAction {

    /** The result the dialog ends with for this option, after OK (0) and Cancel (1). */
    private static final int MIXED_RESULT = 2;

    final AnchorOptionsDialog dialog;

    AnchorAction(AnchorOptionsDialog dialog, Tag tag) {
        super(tag);
        this.dialog = dialog;
    }

    @Override
    public void handleAction(ActionEvent e) {
        AnchorOptionsDialog.setState(dialog, MIXED_RESULT);
        AnchorOptionsDialog.applyAnchorState(dialog);
        AnchorOptionsDialog.finishAnchor(dialog);
    }
}

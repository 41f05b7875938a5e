/*
 * Read-only table column that shows why a position transfer cannot be crossed. Each row's
 * localized reason is written into a JLabel renderer. The reason comes from the transfer's own
 * flags, checked in a fixed order.
 */
package portfolio.model;

import java.awt.Component;

import javax.swing.JLabel;

import ji18n.Language;

import jtable.basic.NonEditableColumn;

class PositionsTransferWizard$CrossReasonColumn
extends NonEditableColumn<PositionTransfer, PositionTable> {
    @Override
    public void updateRenderer(PositionTable positionTable, PositionTransfer pt, Component component, boolean selected, boolean focused) {
        JLabel jLabel;
        String[] sentinel = ModelInstance.getSentinel();
        Component target = component;
        if (sentinel != null) {
            // With a non-null sentinel, a renderer that is not a JLabel is left untouched.
            if (!(target instanceof JLabel)) return;
            target = component;
        }
        jLabel = (JLabel)target;
        jLabel.setText(this.reasonFor(pt));
    }

    private String reasonFor(PositionTransfer positionTransfer) {
        String[] sentinel = ModelInstance.getSentinel();
        boolean check = positionTransfer.hasMissingMarkPrice();
        if (sentinel != null) {
            // A missing mark price wins over every other reason, e.g. a transfer also on a
            // different side still reports only Missing_Mark_Price.
            if (check) {
                return Language.get("Missing_Mark_Price");
            }
            check = positionTransfer.isDifferentSide();
        }
        // With neither flag set the reason is a missing account, whose name is appended right
        // after the localized text with no separator.
        if (!check) return Language.get("Transfer_Cross_Missing_Account") + positionTransfer.getMissingAccount();
        return Language.get("Transfer_Cross_Different_Side");
    }

    @Override
    public String getHeaderText() {
        return Language.get("Reason");
    }

    /* synthetic */ PositionsTransferWizard$CrossReasonColumn(PositionsTransferWizardAccess access) {
        // The access argument is ignored.
        this();
    }

    private PositionsTransferWizard$CrossReasonColumn() {
    }
}

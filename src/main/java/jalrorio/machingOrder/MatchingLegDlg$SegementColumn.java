/*
 * Read-only column labelling each row as the translated word for Segment followed by the row's
 * position in the legs of the dialog model's matching.
 */
package jalrorio.machingOrder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import talrenex.ComboMatchingOrder;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/** Shows the position of the row among the matching legs */
class MatchingLegDlg$SegementColumn extends NonEditableColumn<ComboMatchingOrder,CellContext<ComboMatchingOrder>> {
    final MatchingOrderDialog m_dialog;

    /**
     * The private constructor only stores the dialog; other classes use the AccessTag overload,
     * which ignores its tag.
     */
    private MatchingLegDlg$SegementColumn( MatchingOrderDialog dialog) {
        m_dialog = dialog;
    }

    MatchingLegDlg$SegementColumn( MatchingOrderDialog dialog, AccessTag tag) {
        this( dialog);
    }

    @Override
    public String getHeaderText() {
        return Language.translate( "Segments");
    }

    @Override
    public void prepareRenderer( CellContext<ComboMatchingOrder> context,
                                 ComboMatchingOrder value, Component cell,
                                 boolean selected, boolean hasFocus) {
        JLabel label = (JLabel)cell;
        label.setText( Language.translate( "Segment") + " " +
            MatchingOrderDialog.getModel( m_dialog).getMatching().getLegs().indexOf( value));
        // Left aligned, unlike the centred price and filled columns.
        label.setHorizontalAlignment( SwingConstants.LEFT);
    }
}

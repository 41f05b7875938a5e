/*
 * Read-only column showing filled quantities for a combo matching-order row. A negative leg index
 * renders the row's describe text for the model's matching. Indices 0 and 1 render formatRatio for
 * that leg, and any higher index leaves the label empty.
 */
package jalrorio.machingOrder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import talrenex.ComboMatchingOrder;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/** Filled quantity of the combo (negative leg index) or of a single leg */
class MatchingLegDlg$Filled extends NonEditableColumn<ComboMatchingOrder,CellContext<ComboMatchingOrder>> {
    private final int m_legIndex;
    final MatchingOrderDialog m_dialog;

    MatchingLegDlg$Filled( MatchingOrderDialog dialog, int legIndex) {
        m_dialog = dialog;
        m_legIndex = legIndex;
    }

    @Override
    public String getHeaderText() {
        return Language.translate( "Filled_Qty_2");
    }

    @Override
    public void prepareRenderer( CellContext<ComboMatchingOrder> context,
                                 ComboMatchingOrder value, Component cell,
                                 boolean selected, boolean hasFocus) {
        String text;
        // Example: index -1 renders describe, index 1 renders formatRatio for leg 1, and index 2
        // renders nothing.
        if( m_legIndex < 0) {
            text = value.describe( MatchingOrderDialog.getModel( m_dialog).getMatching());
        }
        else if( m_legIndex < 2) {
            text = value.formatRatio( MatchingOrderDialog.getModel( m_dialog).getMatching(), m_legIndex);
        }
        else {
            // Indices from 2 up get null text, which clears the label so a reused renderer shows
            // nothing stale.
            text = null;
        }
        JLabel label = (JLabel)cell;
        label.setHorizontalAlignment( SwingConstants.CENTER);
        label.setText( text);
    }
}

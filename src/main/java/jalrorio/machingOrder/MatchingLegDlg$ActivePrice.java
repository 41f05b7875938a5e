/*
 * Editable table column for the limit price of one leg's order in a combo matching-order row. The
 * renderer shows getOrderKey for the dialog model's matching at this column's leg index, and the
 * editor preloads the leg order's limit-price text. findSegment maps the leg index to a conid
 * through the model's combo and finds the row's entry for it; every other method relies on it.
 * Edits are parsed and applied to that order. isCellEditable also writes a hint to the dialog's
 * hint label and logs why a cell is locked.
 */
package jalrorio.machingOrder;

import norrivio.attribs.combo.NoLegPriceChange;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.Order;

import talrenex.ComboLegEntry;
import talrenex.ComboMatchingOrder;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.EditableColumn;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.ValidationException;

class MatchingLegDlg$ActivePrice extends EditableColumn<ComboMatchingOrder,CellContext<ComboMatchingOrder>> {
    final int m_legIndex;
    final MatchingOrderDialog m_dialog;

    MatchingLegDlg$ActivePrice( MatchingOrderDialog dialog, int legIndex) {
        m_dialog = dialog;
        m_legIndex = legIndex;
    }

    @Override
    public String getHeaderText() {
        return Language.translate( "Lmt_Price");
    }

    @Override
    public void prepareEditor( CellContext<ComboMatchingOrder> context,
                               ComboMatchingOrder value, Component cell,
                               boolean selected) {
        // The editor component must be a JTextField; any other component throws ClassCastException
        // here.
        JTextField editor = (JTextField)cell;
        ComboLegEntry segment = findSegment( value);
        // When the row has no entry for this leg, the editor text is left as it was.
        if( segment == null) return;
        if( segment.getOrder() != null) {
            editor.setText( segment.getOrder().getLimitPriceText());
        }
    }

    @Override
    public void prepareRenderer( CellContext<ComboMatchingOrder> context,
                                 ComboMatchingOrder value, Component cell,
                                 boolean selected, boolean hasFocus) {
        // The rendered text is whatever getOrderKey yields for the model's matching and this leg
        // index, not the stored limit price.
        String text = value.getOrderKey(
            MatchingOrderDialog.getModel( m_dialog).getMatching(),m_legIndex);
        JLabel label = (JLabel)cell;
        label.setHorizontalAlignment( SwingConstants.CENTER);
        label.setText( text);
    }

    @Override
    public void setValue( CellContext<ComboMatchingOrder> context,
                          ComboMatchingOrder value, Object text) {
        ComboLegEntry segment = findSegment( value);
        // findSegment may return null; applyPrice then does nothing, and transmit visibility is
        // still refreshed.
        try {
            applyPrice( segment, text.toString());
            MatchingOrderDialog.refreshTransmitVisibility( m_dialog);
        }
        catch( ValidationException ex) {
            MatchingOrderDialog.setInvalidPrice( m_dialog, true);
            StringUtils.showError( MatchingOrderDialog.getTable( m_dialog), ex.getDescription());
        }
    }

    private ComboLegEntry findSegment( ComboMatchingOrder value) {
        Contract2 contract = MatchingOrderDialog.getModel( m_dialog).getContract();
        // The key is the conid of the combo leg at m_legIndex, and callers treat a null result as
        // no entry for the row.
        return value.findLeg( contract.getCombo().legAt( m_legIndex).getConid());
    }

    @Override
    public boolean isCellEditable( CellContext<ComboMatchingOrder> context, ComboMatchingOrder value) {
        ComboLegEntry segment = findSegment( value);
        // When the model is null, this flag is false.
        boolean comboDisplayOnLeg = MatchingOrderDialog.getModel( m_dialog) != null
            && MatchingOrderDialog.getModel( m_dialog).isDisplayOnLeg();
        // A cell is editable only with an entry, an order, a non-zero quantity and an active
        // order. When the model displays on legs, the leg order's attributes decide; otherwise the
        // combo model's attributes decide.
        boolean result = segment != null
            && segment.getOrder() != null
            && segment.getQuantity() != 0
            && ( comboDisplayOnLeg
                ? !segment.getOrder().getAttribs().isDeactivated()
                : !MatchingOrderDialog.getModel( m_dialog).getAttribs().isDeactivated());
        if( result) {
            String hint = MatchingOrderDialog.getHintText();
            MatchingOrderDialog.getHintLabel( m_dialog).setText( hint);
            // result & true equals result, which is true on this path.
            return result & true;
        }
        // On the locked path a log message names the first failing condition, goes out via info,
        // and the matching hint goes to the hint label. Every branch below returns false because
        // result is false here.
        StringBuffer text = new StringBuffer();
        String model= MatchingOrderDialog.getModel( m_dialog) == null ? "Empty" : String.valueOf( MatchingOrderDialog.getModel( m_dialog).getId());
        text.append( "not editable ---comboDisplayOnLeg " + comboDisplayOnLeg + " combo order id " + model + "\r\n ");
        String hint;
        if( segment == null) {
            text.append( " null Segment");
            hint = MatchingOrderDialog.getMissingSegmentText();
            text.append( "\r\nend not editable");
            StringUtils.info( text.toString());
            MatchingOrderDialog.getHintLabel( m_dialog).setText( hint);
            return result & true;
        }
        if( segment.getOrder() == null) {
            text.append( " no ss.matchingOrder()");
            hint = MatchingOrderDialog.getMissingMatchingOrderText();
            text.append( "\r\nend not editable");
            StringUtils.info( text.toString());
            MatchingOrderDialog.getHintLabel( m_dialog).setText( hint);
            return result & true;
        }
        if( segment.getQuantity() == 0) {
            text.append( " zero ss.workingSize()");
            hint = MatchingOrderDialog.getZeroWorkingSizeText();
            text.append( "\r\nend not editable");
            StringUtils.info( text.toString());
            MatchingOrderDialog.getHintLabel( m_dialog).setText( hint);
            return result & true;
        }
        // Only deactivation can remain at this point, so the log records the flag from whichever
        // attributes the editability check used.
        if( comboDisplayOnLeg) {
            text.append( " !ss.matchingOrder().attribs().deactivated() " +
                !segment.getOrder().getAttribs().isDeactivated());
        }
        else {
            text.append( " !m_comboOrder.attribs().deactivated() " +
                !MatchingOrderDialog.getModel( m_dialog).getAttribs().isDeactivated());
        }
        hint = MatchingOrderDialog.getOrderDeactivatedText();
        text.append( "\r\nend not editable");
        StringUtils.info( text.toString());
        MatchingOrderDialog.getHintLabel( m_dialog).setText( hint);
        return result & true;
    }

    private void applyPrice( ComboLegEntry result, String text) throws ValidationException {
        // A null entry or a missing order makes the edit a no-op.
        if( result == null) return;
        if( result.getOrder() == null) return;
        double price = PriceCalculator.parse( text, result.getOrder(), MatchingOrderDialog.getTable( m_dialog));
        // Re-entering the current limit, for example 1.25 when the order already holds 1.25, sets
        // and sends nothing.
        if( price == result.getOrder().getLimitPrice()) return;
        result.getOrder().setLimitPrice( price);
        Order order = result.getOrder();
        // update() is called only when isNoLegPriceChange is true for the order; otherwise the
        // method returns right after setLimitPrice.
        if( !NoLegPriceChange.isNoLegPriceChange( order)) return;
        order = result.getOrder();
        order.update();
    }
}

/*
 * Edits an order's origin code through a key-driven selector whose items are the origin codes
 * valid for the order's account and origin. onEditorCreated builds the editor, and on blotter
 * entry layouts it routes typed keys into the selector. updateTextField then loads the current
 * choices and value. Selection and the additional-parameter type both require more than one code
 * to choose from. applyValue can roll back the order's detail code after the attribute is written.
 */
package jcolumn;

import norrivio.attribs.OptionAcctAttrib;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import feature.blotter.LayoutType;
import feature.messages.Codes;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jfix.FixOrderState;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.KeyHandler;

import qmor.orders.AdditionalParameterType;

import trader.common.OriginCodeManager;

class OptionAcctColumn extends AttributeColumn<OptionAcctAttrib> {

    /**
     * Null until onEditorCreated runs; in release mode updateTextField returns early while it is
     * still null.
     */
    private transient KeyHandler<String> originSelector;
    
    OptionAcctColumn() {
        super(OptionAcctAttrib.DESCRIPTOR, ColumnType.ORDER_FIELD);
        m_alignment = SwingConstants.LEFT;

        setHeaderText(Language.get("Origin"));
        setIdentifier(Language.get("Column_Tip_43"));
    }

    @Override
    protected void onEditorCreated() {
        originSelector = new KeyHandler<>();
        final boolean releaseMode = isReleaseMode();
        setCellEditor(new MiscCellEditor(originSelector, false));

        Layout l = getLayout();

        // In release mode, an editor created without a layout keeps the plain editor and gets no
        // key binding.
        if (releaseMode) {
            if (l == null)
                return;
            l = getLayout();
        }

        LayoutKeys tp = l.getLayoutType();

        // Only blotter entry layouts route typed characters into the selector.
        if (tp != LayoutType.BLOTTER_ENTRY)
            return;

        ((MiscCellEditor) cellEditor).keyBindingProcessor(this::addTypedCharacter);
    }

    @Override
    public void updateTextField(CellContext ctx, Object rec, Component comp, boolean isSelected) {
        final boolean releaseMode = isReleaseMode();

        OrderRow row = (OrderRow) rec;
        Order ord = row.getOrder();
        List<String> originCodes = OriginCodeManager.getOriginCodes(ord, ord.getAccount(),
                ord.getOrigin(), true, true);

        if (releaseMode) {
            if (originSelector == null)
                return;

            originSelector.setItems(originCodes);
        }
        
        originSelector.setValue(this.extractValue(row));
    }

    @Override
    public boolean canSelect(CellContext ctx, Object row) {
        final boolean debugMode = isDebugMode();

        Object target = this;
        // Outside debug mode, a cell is selectable only if the base column allows it, the order's
        // FIX state is P and more than one origin code exists. For example, two codes allow
        // editing and one does not.
        if (!debugMode) {
            if (!super.canSelect(ctx, row)) {
                return false;
            }
            target = row;
        }

        Order ord = ((OrderRow) target).getOrder();
        
        if (!debugMode) {
            if (ord.getFixState() != FixOrderState.P) {
                return false;
            }
        }

        List<String> originCodes = OriginCodeManager.getOriginCodes(ord, ord.getAccount(),
                ord.getOrigin(), true, true);

        if (!debugMode && originCodes == null) {
            return false;
        }

        int size = originCodes.size();
        if (debugMode) {
            return (size & 1) != 0;
        }

        return size > 1;
    }

    @Override
    public void applyValue(CellContext ctx, Object rec, Object val) throws trader.common.ValidationException {
        Order ord = ((OrderRow) rec).getOrder();
        // The detail code is captured before super.applyValue so that the earlier value can be
        // restored below.
        char c = ord.getDetails().getCode();

        final boolean releaseMode = isReleaseMode();
        super.applyValue(ctx, rec, val);

        int code = ord.getDetails().getCode();
        // In release mode, the rollback applies only when the new code is 118 and the earlier one
        // was not. For example, with an earlier code of 65, a new code of 118 and ORIGIN_CHANGE
        // disabled, the code is set back to 65.
        if (releaseMode) {
            if (code != 118) {
                return;
            }
            code = c;
        }

        // Outside release mode, any new code other than 118 is reverted when ORIGIN_CHANGE is
        // disabled.
        if (code == 118) {
            return;
        }

        if (!Codes.ORIGIN_CHANGE.isEnabled(ClientContext.current())) {
            ord.getDetails().setCode(c);
        }
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(OrderRow row) {
        final boolean debugMode = isDebugMode();
        Order ord = row.getOrder();
        List<String> originCodes;

        if (!debugMode && ord == null) {
            originCodes = null;
        } else {
            originCodes = OriginCodeManager.getOriginCodes(ord,
                    ord.getAccount(), ord.getOrigin(),
                    true, true);
        }

        // Orders with no origin codes or only one code are excluded from additional parameters;
        // two or more codes keep the base column's type.
        if (!debugMode && originCodes == null)
            return AdditionalParameterType.EXCLUDE;

        return originCodes.size() > 1 ? super.getAdditionalParameterType(row) :
                AdditionalParameterType.EXCLUDE;
    }

    /**
     * Bound as the editor's key processor. Only the event's character is used, passed as a
     * one-character string together with the origin selector.
     */
    private void addTypedCharacter(KeyStroke keyStroke, KeyEvent e, int condition, boolean pressed) {
        KeyHandler.typeText(this.originSelector, String.valueOf(e.getKeyChar()));
    }
}

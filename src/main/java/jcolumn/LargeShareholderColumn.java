/*
 * Order-table column that shows and edits an order's shareholder type. initialize builds a combo
 * box from ShareholderTypes.ITEMS and wraps it in a MiscCellEditor. extractValue shows the label
 * for the order's shareholder index, updateTextField selects that index in the combo, and
 * onSetValue maps the chosen label back to an index on the order. Editing and inclusion as an
 * additional parameter both need the order's "LARGE" tag.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.JComboBox;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jfix.FixOrderState;
import jfix.ShareholderTypes;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import qmor.orders.AdditionalParameterType;

public class LargeShareholderColumn extends OrderColumn {
    /**
     * Created only in initialize, so initialize must run before updateTextField uses it.
     */
    private transient JComboBox shareholderCombo;


    LargeShareholderColumn() {
        super(3630, ColumnType.ORDER);

        m_width = 110;
    }


    @Override
    public void initialize(ClientContext context, Layout layout, int iSortCode) {
        // Passes 3630, the same id given to the constructor, in place of the iSortCode argument.
        super.initialize(context, layout, 3630);

        this.setHeaderText(Language.get("Shareholder"));
        this.setIdentifier(Language.get("Column_Tip_Shareholder"));

        this.shareholderCombo = new JComboBox(ShareholderTypes.ITEMS);
        this.cellEditor = new MiscCellEditor(shareholderCombo, false);
    }

    @Override
    public Object extractValue(TableRow child) {
        boolean releaseMode = Column.isReleaseMode();
        // Outside release mode, a row without an order shows null instead of a label.
        return !releaseMode && child.getOrder() == null ? null : ShareholderTypes.toLabel(child.getOrder().getShareholderIndex());
    }

    @Override
    public boolean isEditable(CellContext buf, Object value) {
        boolean releaseMode = Column.isReleaseMode();
        TableRow row = (TableRow) value;

        final Order order = row.getOrder();

        // Outside release mode, editing needs an order in state FixOrderState.P; in every mode it
        // also needs the LARGE tag.
        if (!releaseMode && order == null) {
            return false;
        }

        if (!releaseMode && order.getState() != FixOrderState.P) {
            return false;
        }

        boolean isLarge = order.getTags().contains("LARGE");

        if (isLarge) {
            return true;
        }

        return false;
    }

    @Override
    public void updateTextField(CellContext buf, Object value, Component component, boolean isSelected) {
        TableRow row = (TableRow) value;

        this.shareholderCombo.setSelectedIndex(row.getOrder().getShareholderIndex());
    }

    @Override
    public void onSetValue(CellContext buf, Object value, Object newValue) {
        TableRow row = (TableRow) value;

        // Expects newValue to be a label string, as the combo editor supplies, and turns it back
        // into an index.
        int index = ShareholderTypes.fromLabel((String) newValue);
        row.getOrder().setShareholderIndex(index);
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(TableRow row) {
        // Excluded unless the order is tagged as large
        return row.getOrder().getTags().contains("LARGE") ?
                       super.getAdditionalParameterType(row) : AdditionalParameterType.EXCLUDE;
    }
}

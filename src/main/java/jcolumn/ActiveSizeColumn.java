/*
 * Shows an order's active size, using the algo helper's display size when it has one and the
 * attribute's value otherwise. A cell counts as editable only when an editor exists for it.
 */
package jcolumn;

import norrivio.attribs.ActiveSize;

import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

public class ActiveSizeColumn extends AttributeColumn {
    
    public ActiveSizeColumn() {
        super(ActiveSize.INSTANCE, ColumnType.ACTIVE_SIZE);
        m_alignment = 4;
        setIdentifier(Language.get("ActiveSize_Tip"));
    }

    /** Uses the algo's active size when the order has one. */
    @Override
    public Object extractValue(OrderRow row) {
        Order o = row.getOrder();
        // The helper is called twice, once to test for null and once for the value.
        return (o != null && feature.algotrader.AlgoTradeHelper.getDisplaySize(o) != null) ? feature.algotrader.AlgoTradeHelper.getDisplaySize(o) : super.extractValue(row);
    }

    @Override
    public boolean canEdit(CellContext cellContext, OrderRow orderRow) {
        // Editability depends only on whether an editor exists for this cell.
        return getCellEditorFor(cellContext, orderRow) != null;
    }

}

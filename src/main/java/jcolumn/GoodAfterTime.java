/*
 * Date and time column for an order's good-after-time attribute, built on DateTimeColumn with
 * black text on a white background. Cells are rendered only when the order carries a good-after
 * time. The shared date editor is switched to good-after mode before its text is filled. The
 * attribute is excluded from additional parameters for locked orders and otherwise included when
 * it is not null or is editable.
 */
package jcolumn;

import norrivio.attribs.GoodAfterTimeAttrib;

import java.awt.Color;
import java.awt.Component;

import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.JTSDateCellEditor;

import qmor.orders.AdditionalParameterType;

import trader.common.tag.Tags;

class GoodAfterTime extends DateTimeColumn {

    GoodAfterTime() {
        super(GoodAfterTimeAttrib.INSTANCE, ColumnType.DATE_TIME);
        m_alignment = 2;
        setForeground2(Color.black);
        setBackground(Color.white);
        setIdentifier(Language.get("Good_After_Time_Tip"));
    }

    @Override
    public void renderCell(final OrderRow row, final boolean isSelected, final Component component) {
		boolean t = Column.isDebugMode();
        Order order = row.getOrder();
		
        if (!t && order == null) {
            return;
        }
        // An order without a good-after time skips the superclass rendering entirely.
        if (order.getAttributes().getGoodAfterTime() != null) {
            super.renderCell(row, isSelected, component);
        }
    }
    
    @Override
    public void updateTextField(final CellContext context, final Object data, final Component component, final boolean isSelected) {
        ((JTSDateCellEditor)this.cellEditor).datePanel().setMode(Tags.GOOD_AFTER_DATE_TIME);
        super.updateTextField(context, data, component, isSelected);
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(OrderRow row) {
        return getOrderInfo(row).isLocked() ? AdditionalParameterType.EXCLUDE : AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE;
    }

}

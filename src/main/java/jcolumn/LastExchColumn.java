/*
 * Generic column for the last exchange, built on AbstractExchColumn, with a tooltip identifier
 * filled lazily from Tags.LAST_EXCH and an exchange index taken from OrderPriceHelper.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.ValueUtils;

import trader.common.tag.Tags;

public class LastExchColumn extends AbstractExchColumn implements ColumnSelectable {
    public LastExchColumn() {
        super(1101, 1172, ColumnType.GENERIC);

        this.headerText = Language.get("Last_Exch");
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int iSortCode) {
        // Passes 1101, the column id, in place of the iSortCode argument.
        super.initialize(context, layout, 1101);
    }

    @Override
    public String getIdentifier(CellContext buf) {
        boolean guardEnabled = Column.isGuardEnabled();
        // With the guard off, the stored identifier is returned as is, even if empty; with it on,
        // an empty identifier is filled once and kept.
        if (!guardEnabled) {
            return this.identifier;
        }
        if (ValueUtils.isEmpty(this.identifier)) {
            this.identifier = joinWithBreaks(Tags.LAST_EXCH);
        }
        return super.getIdentifier(buf);
    }

    @Override
    protected int getExchangeIndex(OrderRow child) {
        return OrderPriceHelper.getStepQuantity(child);
    }
}

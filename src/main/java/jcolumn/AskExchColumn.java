/*
 * Market-data column for the ask-side exchange, extending AbstractExchColumn with a localized
 * header, a lazily built tip and its own exchange index.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class AskExchColumn extends AbstractExchColumn {
    public AskExchColumn() {
        super(12, 1170, ColumnType.MARKET_DATA);
        this.headerText = Language.get("Ask_Exch");
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout2, int properties) {
        // Passes 12, as the constructor does, whatever properties value is given.
        super.initialize(clientContext, layout2, 12);
    }

    @Override
    public String getIdentifier(CellContext context) {
        String str;
        boolean z = Column.isSecondaryPath();
        // When isSecondaryPath is false, the tip is built from ASK_EXCH_TIP only while the field
        // is empty, then super produces the result; otherwise the raw field is returned.
        String str2 = this.identifier;
        if (!z) {
            if (StringUtils.isEmpty(str2)) {
                this.identifier = joinWithBreaks(Tags.ASK_EXCH_TIP);
            }
            str = super.getIdentifier(context);
        } else {
            str = str2;
        }
        return str;
    }

    @Override
    protected int getExchangeIndex(OrderRow row) {
        return OrderPriceHelper.getMinQuantity(row);
    }
}

/*
 * Market-data column for the bid exchange. In release mode the tooltip identifier is built from
 * the bid exchange tag on its first request and then handed to the base.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.TableRow;

import jtable.basic.CellContext;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class BidExchColumn extends AbstractExchColumn {
    public BidExchColumn() {
        super(11, 1128, ColumnType.MARKET_DATA);
        m_alignment = 4;
        headerText = Language.get("Bid_Exch");
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, 11);
    }

    @Override
    public String getIdentifier(CellContext context) {
        // Outside release mode the stored identifier is returned as it is.
        String result = identifier;
        if (Column.isReleaseMode()) {
            if (StringUtils.isEmpty(identifier)) {
                identifier = joinWithBreaks(Tags.BID_EXCH_TIP);
            }
            result = super.getIdentifier(context);
        }
        return result;
    }

    @Override
    protected int getExchangeIndex(jclient.OrderRow row) {
        // The exchange index comes from OrderPriceHelper.getMaxQuantity.
        return OrderPriceHelper.getMaxQuantity(row);
    }
}

/*
 * Specializes the mutual-fund column for SEC_YIELD_7_DAY, subscribing to both that field's tick
 * and its detail tick. The tooltip starts from the parent's text. In normal order, a non-empty
 * detail value replaces it with Tags.FUND_DETAIL formatted around that value. When the shared
 * inverted flag is set, the detail text itself is returned.
 */
package jcolumn.fundtick2;

import feature.reuters2.mutualfunds.FundField;
import feature.reuters2.stocks.Reuters2Data;

import torlerel.FieldTick;
import torlerel.Sentinel;

import java.awt.event.MouseEvent;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class SecYield7DayColumn extends Reuters2MutualFundColumn {

    public SecYield7DayColumn() {
        super(FundField.SEC_YIELD_7_DAY);
    }

    @Override
    protected Sentinel[] createTickers(FundField field) {
        return new Sentinel[]{new FieldTick(
                FundField.SEC_YIELD_7_DAY.getTickName()), new FieldTick(
                        FundField.SEC_YIELD_7_DAY_DETAIL.getTickName())};
    }

    @Override
    public String getToolTipText(CellContext cellCtx, Object value, MouseEvent event) {
        // original holds isInverted(), so true skips the contract, state and report checks below
        // and returns the raw detail text.
        final boolean original = Reuters2MutualFundColumn.isInverted();
        String toolTip = super.getToolTipText(cellCtx, value, event);
        Contract2 descr = original ? ((OrderRow) value).getFundContract()
                : (value instanceof OrderRow ? ((OrderRow) value).getFundContract() : Contract2.priceKey);
        // With FieldTick disabled, the parent's tooltip is returned unchanged.
        boolean full = isResizable();
        if (!full) {
            return toolTip;
        }
        if (original ? false : Contract2.isEmpty(descr)) {
            return toolTip;
        }
        if (original ? false : !descr.getFilter().accepts()) {
            return toolTip;
        }
        InstrumentState instrumentState = getFundInstrumentState((OrderRow) value);
        if (original ? false : instrumentState == null) {
            return toolTip;
        }
        Reuters2Data report = instrumentState.getReuters2Data();
        if (!original) {
            if (report == null) {
                return toolTip;
            }
            report = instrumentState.getReuters2Data();
        }
        String endDiscard = report.getFundValue(FundField.SEC_YIELD_7_DAY_DETAIL)
                .getText();
        if (original) {
            return endDiscard;
        }
        // Example: a detail text d yields FUND_DETAIL formatted with the single argument d, while
        // an empty detail keeps the parent tooltip.
        if (StringUtils.isNotEmpty(endDiscard)) {
            toolTip = Tags.FUND_DETAIL.format(new String[]{endDiscard});
        }
        return toolTip;
    }
}

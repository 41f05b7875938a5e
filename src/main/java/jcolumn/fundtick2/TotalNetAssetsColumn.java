/*
 * Specializes the mutual-fund column for TOTAL_NET_ASSETS, subscribing to its main, detail and
 * suffix ticks. The tooltip starts from the parent's text. Once the FieldTick, contract, state and
 * report checks pass, it is rebuilt from the detail and suffix values. Here cmp holds
 * isNormalOrder(), so true means the checks run.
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

public class TotalNetAssetsColumn extends Reuters2MutualFundColumn {

    public TotalNetAssetsColumn() {
        super(FundField.TOTAL_NET_ASSETS);
    }

    @Override
    protected Sentinel[] createTickers(FundField field) {
        // In inverted mode, StringUtils' flag is set again to its current value; the ticker array
        // is the same in both modes.
        boolean cmp = Reuters2MutualFundColumn.isInverted();
        Sentinel[] tickers = new Sentinel[]{new FieldTick(
                FundField.TOTAL_NET_ASSETS.getTickName()), new FieldTick(
                        FundField.TOTAL_NET_ASSETS_DETAIL.getTickName()),
                        new FieldTick(FundField.TOTAL_NET_ASSETS_SUFFIX.getTickName())};
        if (cmp) {
            StringUtils.setFlag(StringUtils.getFlag());
        }
        return tickers;
    }

    @Override
    public String getToolTipText(CellContext cellCtx, Object value, MouseEvent event) {
        final boolean cmp = Reuters2MutualFundColumn.isNormalOrder();
        String toolTip = super.getToolTipText(cellCtx, value, event);
        // In normal order, a value that is not an OrderRow uses the shared Contract2.priceKey as
        // its contract.
        Contract2 descr = cmp ? (value instanceof OrderRow ? ((OrderRow) value).getFundContract()
                : Contract2.priceKey) : ((OrderRow) value).getFundContract();
        boolean full = isResizable();
        if (!full) {
            return toolTip;
        }
        if (cmp ? Contract2.isEmpty(descr) : false) {
            return toolTip;
        }
        if (cmp ? !descr.getFilter().accepts() : false) {
            return toolTip;
        }

        InstrumentState instrumentState = getFundInstrumentState((OrderRow) value);
        if (cmp ? instrumentState == null : false) {
            return toolTip;
        }

        Reuters2Data report = instrumentState.getReuters2Data();
        if (cmp) {
            if (report == null) {
                return toolTip;
            }
            report = instrumentState.getReuters2Data();
        }

        String totalAssets1 = report.getFundValue(FundField.TOTAL_NET_ASSETS_DETAIL).getText();
        String sizeFund1 = instrumentState.getReuters2Data()
                .getFundValue(FundField.TOTAL_NET_ASSETS_SUFFIX).getText();

        // Once every check passes, this result replaces the parent tooltip.
        StringBuilder sb = new StringBuilder(StringUtils.EMPTY);

        // In normal order, an empty detail keeps the parent tooltip. A detail d alone gives
        // FUND_DETAIL of d. With a suffix s, that text is followed by a space, the separator tag,
        // a space and s.
        boolean segupd = StringUtils.isNotEmpty(totalAssets1);
        if (cmp) {
            if (segupd) {
                sb.append(Tags.FUND_DETAIL.format(new String[]{totalAssets1}));
            } else {
                return toolTip;
            }
            segupd = StringUtils.isNotEmpty(sizeFund1);
        }

        // When inverted, segupd still reflects the detail text, so a non-empty detail yields only
        // the separator and suffix, and an empty detail yields an empty string.
        if (segupd) {
            sb.append(" ").append(Tags.FUND_DETAIL_SEPARATOR).append(" ");
            sb.append(sizeFund1);
        }
        return sb.toString();
    }
}

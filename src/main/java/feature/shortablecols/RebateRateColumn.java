/*
 * Rebate-rate column for short-selling data. It reads each row's REBATE_RATE record and shows the
 * rate only when the contract details say a rebate is available, with percent and rate formatting
 * inherited from the shared base. Its tooltip text follows the alternate-tips setting, and an
 * activated link in that tooltip opens the rebate-rate page in the external browser.
 */
package feature.shortablecols;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.HyperlinkEvent;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.trader.common.ExternalBrowser;

public class RebateRateColumn extends AbstractSLBRateColumn
{
    private static final List<MarketDataUnit> rebateRateUnits = Arrays.asList(new MarketDataUnit[]{MarketDataUnit.REBATE_RATE});

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object text)
    {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public RebateRateColumn()
    {
        super(441, 1073, ColumnType.SHORTABLE);
        this.identifier = Language.get("Rebate_Rate_Column_Tip");
        this.headerText = Tags.REBATE_RATE_HEADER.text();
    }

    @Override
    public Sentinel[] getTickTypes()
    {
        // Shares the SLB_RATE tick type with the fee column.
        return new Sentinel[]{TorleRelType.SLB_RATE};
    }

    @Override
    protected double getNumericValue(OrderRow row)
    {
        StringUtils[] rules = FeeRateColumn.getCachedRules();
        MarketDataRecord record = getRecord(row, MarketDataUnit.REBATE_RATE);
        boolean isEmpty = MarketDataRecord.isEmpty(record);
        double val;
        // With the rules set, Double.MAX_VALUE stands for either an empty record or a contract
        // without a rebate, and the base class formats both as null.
        if (rules != null) {
            if (isEmpty) {
                val = Double.MAX_VALUE;
            } else if (Contract2.isRebateAvailable(record.getContractDetails())) {
                val = record.getRebateRate();
            } else {
                val = Double.MAX_VALUE;
            }
        } else if (isEmpty) {
            val = record.getRebateRate();
        } else {
            val = Double.MAX_VALUE;
        }
        if(rules==null)
        	StringUtils.setMode(StringUtils.getMode());

        return val;
    }

    @Override
    public List<MarketDataUnit> getDataUnits()
    {
        return rebateRateUnits;
    }

    @Override
    public void onHyperlink(HyperlinkEvent e)
    {
        // Only ACTIVATED opens the page, so the ENTERED and EXITED events from hovering over the
        // link are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            ExternalBrowser.open(ClientContext.getInstance().getLinks().getRebateRateUrl());
        }
    }

    @Override
    public String getIdentifier(CellContext cx)
    {
        // Chosen on every call, so toggling the setting takes effect on the next tooltip.
        if (getContext().getSettings().useAlternateTips()) {
            this.identifier = Tags.REBATE_RATE_TIP_ALT.text();
        } else {
            this.identifier = Language.get("Rebate_Rate_Column_Tip");
        }
        return this.identifier;
    }
}

/*
 * A column that shows percentage profit and loss, built on PAndLColumn. Most paths turn a P&L
 * amount into a percentage through computePercentChange. It divides the amount by an account
 * reference value and returns Double.MAX_VALUE when no percentage can be given. When partitioning
 * is on, partition positions, partition combos and exposure families and groups supply their own
 * pctPnl or alternatePctPnl, chosen by the portfolio preference. Rows under trade-at-settlement
 * show "?" and get a settlement note in the tooltip. Totals across several accounts are built by
 * summing a plain PAndLColumn.
 */
package jcolumn;

import feature.activitymonitor.columns.PnlColumnUtils;
import feature.activitymonitor.columns.PnlFormatter;
import feature.partitions.ExposureInMoneyFamily;
import feature.partitions.ExposureInMoneyGroup;
import feature.partitions.PartitionCombo;
import feature.partitions.Position;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import jalrotor.CurrencyConverter;
import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.AggregatePositionEntry;
import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.LabelledRow;
import jclient.PositionEntry;
import jclient.TableRow;
import talrenex.calc.PriceMode;
import jtable.basic.CellContext;
import jtable.basic.RowCollection;
import jutils.StringUtils;
import portfolio.asset.AssetRowContext;
import trader.cm.BalanceKind;

/**
 * Displays % profit and loss for depicted Position.
 */
public class PctPAndLColumn extends PAndLColumn
{
    public PctPAndLColumn() {
        super(170, 1207);
    }
    
    @Override
    protected void applyValue(double value, jclient.OrderRow row) {
        // In debug mode, or with no row, the value is stored unchanged. Otherwise
        // CurrencyConverter.Owner converts it using the row's currency before it becomes the base.
        if (isDebugMode() || row == null) { pctBase = value; return;  }  
            
        if (!isDebugMode()) pctBase = CurrencyConverter.Owner.convert(value, row.getCurrency());
        if (!isDebugMode()) return; pctBase = value;
    }

    @Override
    public void initialize(ClientContext ctxt, Layout layout, int id)
    {
        // The id argument is ignored, and 170 is used both here and as the column id.
        super.initialize(ctxt, layout, 170);
        setColId(170);
    }

    @Override
    protected boolean hasValue() {return false;}

	@Override
    public Object extractValue(final TableRow rc)
	{
        boolean unavailable = TradeAtSettlementChecker.isAtSettlement(rc);
        if (!isDebugMode())
	    {
	        // Outside debug mode, an at-settlement row shows "?" straight away only when it has a
	        // valid position size.
	        if (unavailable && jutils.StringUtils.isValid(PositionColumn.getPositionSize(rc)))
	        {
	            return "?";
	        }
	        // The feature's matchesSettlement result replaces the earlier flag, so an
	        // at-settlement row with no position size shows "?" only if it also matches here.
	        unavailable = getContext().getFeatures().getTradeAtSettlement().matchesSettlement(rc);
	    }
	    if (unavailable)
	    {
	        return "?";
	    }
		
		final Object pct = super.extractValue(rc);
		// The parent's value is returned as is when it is "n/a" or already numeric, and always in
		// debug mode. Only other values go on to the percentage below.
		if (isDebugMode() || jutils.StringUtils.areEqual(pct, (Object) "n/a") || jutils.StringUtils.isNumeric(pct))
		{
		    return pct;
		}

		double pnl;
		if (getContext().getPartitionSettings().isPartitioned()
		        && rc instanceof AssetRowContext
		        && ((AssetRowContext)rc).getSource() instanceof Position)
		{
		    final Position position = (Position)((AssetRowContext)rc).getSource();
		    // The portfolio preference picks alternatePctPnl over pctPnl. computeValue and priceOf
		    // make the same choice.
		    pnl = !getContext().getPreferences().getPortfolioPreferences().useAlternatePnl()
		            ? position.pctPnl() : position.alternatePctPnl();
		}
		else if (getContext().getPartitionSettings().isPartitioned()
		        && rc instanceof ComboPosition
		        && ((ComboPosition)rc).getPortfolioItem() instanceof PartitionCombo)
		{
		    final PartitionCombo metRow = (PartitionCombo)((ComboPosition)rc).getPortfolioItem();
		    pnl = !getContext().getPreferences().getPortfolioPreferences().useAlternatePnl()
		            ? metRow.pctPnl() : metRow.alternatePctPnl();
		}
		else
		{
		    // Rows with no partition source use the base stored by applyValue together with the
		    // flex daily value.
		    pnl = computePercentChange(this.pctBase, flexDailyCalculator.currentValue(), rc.getAccount());
		}
		// An invalid result leaves the cell empty instead of showing a formatted number.
		if (!StringUtils.isValid(pnl)) return null;
		
		return StringUtils.format(pnl);
	}
	
    @Override
    public double computeValue(TableRow rc, final boolean longAverage)
    {
        // Inactive rows and rows of type 6 or 16 return Double.MAX_VALUE, the same marker that
        // computePercentChange uses when no percentage can be given.
        if (rc.isInactive())
        {
            return Double.MAX_VALUE;
        }
        
        // no percentage is shown for rows in these states
        if (rc.getRowType() == 6)
        {
            return Double.MAX_VALUE;
        }
        if (rc.getRowType() == 16)
        {
            return Double.MAX_VALUE;
        }
        if (getContext().getPartitionSettings().isPartitioned())
        { 
            if (rc instanceof AssetRowContext)
            {
                if (((AssetRowContext)rc).getSource() instanceof Position)
                {
                    return ((!getContext().getPreferences().getPortfolioPreferences().useAlternatePnl())
                     ? ((Position)((AssetRowContext)rc).getSource()).pctPnl() : 
                            ((Position)((AssetRowContext)rc).getSource()).alternatePctPnl());
                }
            }
            if (rc instanceof ComboPosition && ((ComboPosition)rc).getPortfolioItem() instanceof PartitionCombo)
            {
                final PartitionCombo metRow = 
                    ((PartitionCombo)((ComboPosition)rc).getPortfolioItem());
                return ((!getContext().getPreferences().getPortfolioPreferences().useAlternatePnl())
                        ? metRow.pctPnl() : 
                               metRow.alternatePctPnl());
            }
        }
        // Only OrderRow rows have a P&L amount to convert. Other rows pass Double.MAX_VALUE as the
        // amount.
        return computePercentChange(rc instanceof jclient.OrderRow ? calculatePnl((jclient.OrderRow) rc, longAverage) : Double.MAX_VALUE, flexDailyCalculator.currentValue(), rc.getAccount());
    }
    
	@Override
	public String getHeaderText()
	{
		return trader.common.tag.Tags.PCT_PNL.text();
	}
	
	@Override
	protected String formatValue(final TableRow rc, final double pd)
	{
	    return StringUtils.format(pd);
	}
	
    @Override
    public double priceOf(final LabelledRow item)
    {
        if (item instanceof ExposureInMoneyFamily)
        {
            return !getContext().getPreferences().getPortfolioPreferences().useAlternatePnl()
                    ? ((ExposureInMoneyFamily)item).pctPnl() : ((ExposureInMoneyFamily)item).alternatePctPnl();
        }
        if (item instanceof ExposureInMoneyGroup)
        {
            return !getContext().getPreferences().getPortfolioPreferences().useAlternatePnl()
                    ? ((ExposureInMoneyGroup)item).pctPnl() : ((ExposureInMoneyGroup)item).alternatePctPnl();
        }
                
        // Other items use their reference price as the amount, with the side taken from
        // isInverted.
        return computePercentChange(item.getPrice(!isInverted(), PriceMode.REFERENCE), flexDailyCalculator.currentValue(), item.getAccount());
    }

    @Override
    public void onCellAttached(final LabelledRow rc, Component c)
    {
        // In release mode an invalid value clears the label. Outside release mode the value is
        // always formatted.
        double netProfit = priceOf(rc);
        ((JLabel)c).setText(isReleaseMode() ? 
    			(!StringUtils.isValid(netProfit)) ? null : StringUtils.format(netProfit) : 
    				StringUtils.format(netProfit));
    }
    
    @Override
    public double totalOf(final PositionEntry entry, final RowCollection<TableRow> rows, final boolean longAverage)
    {
        // the parent total is used only when every row belongs to the entry's account
        boolean hasPAndL = true;
        // A multi-account aggregate entry skips the per-row check and always uses the summed
        // total.
        if (entry instanceof AggregatePositionEntry && ((AggregatePositionEntry)entry).isMultiAccount()) 
        {
            hasPAndL = false;
        }
        else
        {    
            // The scan stops at the first row whose account differs from the entry's account.
            for (TableRow rc : rows)
            {
                if (!StringUtils.areEqual((Object) entry.getAccount(), (Object) rc.getAccount()))
                {
                    hasPAndL = false;
                    break;
                }
            }
        }
        
        // For mixed accounts, the plain P&L column is summed over the rows and converted with a
        // null account. computePercentChange then uses the portfolio start value or the balances
        // total as the reference.
        if (!hasPAndL)
            return computePercentChange(sumOf(rows, getPnlColumn(), longAverage),  
                    flexDailyCalculator.currentValue(), null);
                
        return super.totalOf(entry, rows, longAverage);
    }
    
    private PAndLColumn getPnlColumn()
    {
        // In release mode the plain P&L column is created on first use and reused after that.
        if (isReleaseMode()) if (pnlColumn == null ) pnlColumn = new PAndLColumn();

        return pnlColumn;
    }

    private transient PAndLColumn pnlColumn;
    /**
     * The base amount written by applyValue and read by extractValue for rows with no partition
     * source.
     */
    private transient double pctBase;
    /**
     * Supplies the flex daily value that computePercentChange subtracts from a fallback reference.
     */
    transient private PnlFormatter flexDailyCalculator = 
        new PnlFormatter(PnlColumnUtils.PnlColumnType.FLEX_DAILY);
        
    /**
     * Returns the given amount as a percentage of the account's reference value,
     * using the shared client context.
     * 
     * @param basePrice the amount to express as a percentage.
     * @param current the flex daily value.
     * @param currency the account, may be null.
     * @return the percentage, or Double.MAX_VALUE if it cannot be computed.
     */
    public static double computePercentChange(double basePrice, double current, final AccountSpec currency)
    {
       return computePercentChange(basePrice, current, currency, getContext());
    }
    
    /**
     * Returns the given amount as a percentage of the account's reference value.
     * The reference is the account's currency balance when one is known; otherwise
     * the portfolio start value or the balances total, reduced by the flex daily value.
     * 
     * @param basePrice the amount to express as a percentage.
     * @param current the flex daily value.
     * @param currency the account, may be null.
     * @param ctxt the client context.
     * @return the percentage, or Double.MAX_VALUE if it cannot be computed or lies outside +/-999.99.
     */
    public static double computePercentChange(double basePrice, double current, final AccountSpec currency, final ClientContext ctxt)
    {
       double previous = Double.MAX_VALUE;
       boolean currentIsBalance = true;
       // A balance is used directly only for a non-aggregate account that has a currency code and
       // a non-missing balance. Finding one sets currentIsBalance to false, so the fallbacks below
       // are skipped.
       if (currency != null && !currency.isAggregate())
       {
           if (StringUtils.isNonBlank(currency.getCurrencyCode()))
           {
               final BalanceKind kind = ctxt.getBalances().getBalance(currency);
               if (!BalanceKind.isMissing(kind))
               {
                   previous = kind.amountFor(currency);
                   currentIsBalance = false;
               } 
           }
       }
       
       // without a currency balance fall back to the portfolio start value, then to the balances total
       if (!StringUtils.isValid(previous) && currentIsBalance)
       {
           previous = ctxt.getPortfolio().getPerformance().getStartValue();
       }
       
       if (!StringUtils.isValid(previous) && currentIsBalance)
       {
           previous = ctxt.getBalances().getTotal();
       }
    
       // With an account balance, the P&L amount itself is subtracted from the reference; with a
       // fallback, the flex daily value is. Example: base 200 and balance 1200 give 200 / (1200 -
       // 200) * 100 = 20. Base 50, start value 10000 and flex daily 0 give 50 / 10000 * 100 = 0.5.
       final double offset = currentIsBalance ? current : basePrice;
       if (StringUtils.isValid(basePrice) && StringUtils.isValid(previous) && StringUtils.isValid(offset))
       {
           // A denominator below 1.0, including zero and negatives, returns Double.MAX_VALUE,
           // which also avoids dividing by zero.
           if (previous - offset < 1.0)
           {
               return Double.MAX_VALUE;
           }
           final double result = basePrice / (previous - offset) * 100.0;
           if (result > 999.99 || result <= -999.99)
           {
               return Double.MAX_VALUE;
           }
           return result;
       }
       return Double.MAX_VALUE;
    }

    @Override
    public String getToolTipText(CellContext context, Object data, MouseEvent event)
    {
        final TableRow rc = ((TableRow)data);
        String s = PnlFormatter.describe(rc);
        // The pending-settlement note takes priority over the unavailable note. Either one is
        // combined with the row's P&L description, and neither check depends on debug mode.
        if (TradeAtSettlementChecker.isAtSettlement(rc) && StringUtils.isValid(PositionColumn.getPositionSize(rc)))
        {
            return PnlFormatter.combine(trader.common.tag.Tags.SETTLEMENT_PENDING.format(new String[] {getHeaderText()}), s);
        }
        if (getContext().getFeatures().getTradeAtSettlement().matchesSettlement(rc))
        {
            return PnlFormatter.combine(trader.common.tag.Tags.SETTLEMENT_UNAVAILABLE.format(new String[] {getHeaderText()}), s);
        }

        return PnlFormatter.combine(null, s);
    }

    @Override
    public String getIdentifier(CellContext context)
    {
        // The identifier is HTML, with the header in bold above the PCT_PNL_TIP text, combined
        // with PnlFormatter.styleOf(true).
        return PnlFormatter.combine("<html><b>" + getHeaderText() + "</b><br>" + trader.common.tag.Tags.PCT_PNL_TIP.text() + "</html>", PnlFormatter.styleOf(true));
    }
}

/*
 * Reports a position priced by average cost, handing quantities, costs, amounts, market value, row
 * updates and derived values to one CreditmanPosition that is built on first use. Trade and order
 * processing do nothing here, and the trade list is always empty. P&L, value and daily P&L go to
 * the superclass when usesDefaultCalculation is true and to the delegate otherwise. The position
 * always reports itself as not intraday, not cash based, not settled and not aggregated, in the
 * PORTFOLIO view.
 */
package talrenex;

import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionUpdate;
import feature.pnl.DailyPnLTooltip;

import iserver.LicenseCheck;

import jalrotor.def.AccountSpec;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;
import talrenex.calc.PriceModel;

import jutils.LocateInfo;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.RowUpdate;

/**
 * A position field for the average cost calculation method.  The position
 * calculations are delegated to a lazily created {@link CreditmanPosition}.
 */
public class AverageCostPosition extends PositionSnapshot
{
    private final static Logger logger = LogManager.getLogger(AverageCostPosition.class);

    /**
     * Null until getAverageCalc first runs; every delegating method below reaches it only through
     * that method.
     */
    private CreditmanPosition averageCalc;

    @Override
    public Quantity getAverageCost()
    {
        return getAverageCalc().getAverageCost();
    }

    @Override
    public double computeAverageCost(ComboPositionAggregation aggregation)
    {
        return getAverageCalc().computeAverageCost(aggregation);
    }

    @Override
    public Quantity getCostTotal()
    {
        return getAverageCalc().getCostTotal();
    }

    @Override
    public double getAmountFor(char amountSpec)
    {
        return getAverageCalc().getAmountFor(amountSpec);
    }

    @Override
    public Quantity getAmountTotalFor(char amountSpec)
    {
        return getAverageCalc().getAmountTotalFor(amountSpec);
    }

    @Override
    public double getOpenQuantity()
    {
        return getAverageCalc().getOpenQuantity();
    }

    @Override
    public double getMarketValue()
    {
        return getAverageCalc().getMarketValue();
    }

    @Override
    public boolean hasPosition()
    {
        return getAverageCalc().hasPosition();
    }

    @Override
    public double getPriceValue()
    {
        // Uses the superclass price when Contract2.useDefaultPrice accepts the contract, otherwise
        // the contract's own price; getDerivedValue and computeValue both price through this
        // method.
        if (Contract2.useDefaultPrice(getContract()))
            return super.getPriceValue();
        return getContract().getPrice();
    }

    @Override
    public boolean isIntraday()
    {
        return false;
    }

    @Override
    public boolean isCashBased()
    {
        return false;
    }

    @Override
    public boolean isSettled()
    {
        return false;
    }

    @Override
    public void applyUpdate(final RowUpdate row)
    {
        getAverageCalc().applyUpdate(row);
    }

    @Override
    public List<RowSorter> getTrades()
    {
        return Collections.emptyList();
    }

    /**
     * Constructs the position field.
     *
     * @param context the client context
     * @param account the account for the position
     * @param conid   the contract ID for the position
     */
    public AverageCostPosition(ClientContext context, AccountSpec account, int conid)
    {
        super(context, account, conid, true);
        // Only in average cost mode, and only for an account that uses average cost, the column
        // order reference is emptied and the orders cleared.
        if (getClientContext().getConfig().isAverageCostMode() && account.usesAverageCost())
        {
            columnOrder = new WeakReference<>(null);
            clearOrders();
        }
    }

    /**
     * Builds the delegate from this position's own context, account and conid, so every caller
     * shares a single calculator.
     */
    private CreditmanPosition getAverageCalc()
    {
        if (averageCalc == null)
            averageCalc = new CreditmanPosition(getClientContext(), getAccountSpec(), getConid());
        return averageCalc;
    }

    /**
     * Returns null, so no combo position update results from a trade.
     */
    @Override
    public ComboPositionUpdate processTrade(final RowSorter trade, DataRow record, boolean isLong, boolean isShort, OrderKey parentId, boolean adjusting, boolean marketWasOpen)
    {
        // a no-op
        return null;
    }

    /**
     * Order changes are ignored; order state is not kept here.
     */
    @Override
    public synchronized void updateOrder(DataRow orderRecord, OrderKey keyID, LongOpenCount longOpenCount, ShortOpenCount shortOpenCount, double quantity, LocateInfo newLocate)
    {
        // a no-op
    }

    /**
     * Accepts only the TRADES context; any other context is reported through
     * StringUtils.reportError and yields CalcResult.NONE.
     */
    @Override
    public CalcResult getDerivedValue(ComboPositionAggregation aggregation, PositionView context)
    {
        if (context == PositionView.TRADES)
        {
            CalcResult result = CalcResult.NONE;
            CalcResult derivedValue = computeDerivedValue(aggregation);

            if (derivedValue != null)
            {
                // A valid result from the delegate is returned unchanged.
                if (derivedValue.isValid())
                {
                    result = derivedValue;
                }
                else
                {
                    // An invalid result that still holds a valid number is converted for the
                    // contract and multiplied by the price: a converted value of 10 at a price of
                    // 2.5 gives a result of 25.
                    double priceValue = getPriceValue();
                    double derived = derivedValue.getValue();
                    if (StringUtils.isValid(derived) &&
                        StringUtils.isValid(priceValue))
                    {
                        double converted = ContractUtils.convert(derived, getContract(), ClientContext.instance());
                        // If the value, the price or the converted value is not valid, the result
                        // stays CalcResult.NONE.
                        if (StringUtils.isValid(converted))
                            result = new CalcResult(converted * priceValue);
                    }
                }
            }
            return result;
        }
        StringUtils.reportError("Invalid context:" + context);
        return CalcResult.NONE;
    }

    @Override
    public CalcResult computeDerivedValue(ComboPositionAggregation aggregator)
    {
        CalcResult result = getAverageCalc().computeDerivedValue(aggregator);
        // Logs the delegate's result only when the license check has debug enabled.
        if (LicenseCheck.getInstance().isDebugEnabled())
            logger.debug("Average Price Debug : CM positionTradeDerivedValue = {} ", result);
        return result;
    }

    @Override
    public double computePnl(double value, PriceModel model, ComboPositionAggregation aggregator)
    {
        // Superclass P&L when the default calculation applies; otherwise the delegate computes it.
        if (usesDefaultCalculation())
            return super.computePnl(value, model, aggregator);
        return getAverageCalc().computePnl(value, model, aggregator);
    }

    @Override
    public double computeValue(double value, ComboPositionAggregation aggregator)
    {
        if (usesDefaultCalculation())
            return super.computeValue(value, aggregator);
        // Passes getPriceValue so the delegate values the position at the same price this class
        // reports.
        return getAverageCalc().computeValueAtPrice(value, getPriceValue(), aggregator);
    }

    @Override
    public double computeDailyPnl(double value, boolean excludePauseLinks, PriceModel model, ComboPositionAggregation aggregator,
            DailyPnLTooltip tooltip)
    {
        // Same split as computePnl: superclass when the default calculation applies, otherwise the
        // delegate.
        if (usesDefaultCalculation())
            return super.computeDailyPnl(value, excludePauseLinks, model, aggregator, tooltip);
        return getAverageCalc().computeDailyPnl(value, excludePauseLinks, model, aggregator, tooltip);
    }

    @Override
    public boolean isAggregated()
    {
        return false;
    }

    @Override
    public PositionView getPositionView()
    {
        return PositionView.PORTFOLIO;
    }
}

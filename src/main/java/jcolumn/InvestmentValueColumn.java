/*
 * Computes and displays an order's investment value. investmentValueOf picks the source: in
 * release mode a ModelSource row's own value, or nothing for an open order; outside release mode,
 * nothing for a ModelSource row. Every other row goes to computeInvestmentValue. That method
 * returns a stock-unit PortfolioTarget for model accounts in portfolio mode, or a Double scaled
 * from the ReportedInvestmentValue attribute across the order's allocations. extractValue and
 * formatInvestmentValue turn that object into text, and decorateCell greys rows whose colour is
 * not kept.
 */
package jcolumn;

import norrivio.attribs.holder.ReportedInvestmentValue;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.Iterator;

import javax.swing.SwingConstants;

import com.ib.support.indicator.SeriesUtils;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;

import jfa.models.Model;
import allocation.profiles.Allocation;

import jfix.AccountType;

import jtable.basic.CellContext;

import jutils.StringUtils;

import portfolio.model.ModelSource;

import trader.common.tag.Tags;

public class InvestmentValueColumn extends NonEditableOrderColumn
{
    InvestmentValueColumn()
    {
        // Only one number and the ORDER_VALUE type go to the superclass; 4205 is also the id used
        // in initialize.
        super( 4205, ColumnType.ORDER_VALUE);
        setAlignment( SwingConstants.RIGHT);
        setWidth( 102);
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id)
    {
        super.initialize( ctx, layout, 4205);
        setHeaderText( Tags.INVESTMENT_VALUE.text());
    }

    @Override
    public void decorateCell( final TableRow order, final boolean cacheChecked, final Component comp)
    {
        super.decorateCell( order, cacheChecked, comp);

        boolean debugMode = Column.isDebugMode();
        if (!debugMode) {
            if (order == null) {
                return;
            }
        }

        // Outside debug mode open orders keep their colour and other orders keep it only on the
        // default account; in debug mode only open orders keep it.
        boolean keepColor = Order.isOpen(order.getOrder());
        if (!debugMode) {
            if (keepColor) {
                return;
            }
            keepColor = order.getOrder().getAccountType().isDefaultAccount();
        }

        if (!keepColor) {
            comp.setForeground(Color.DARK_GRAY);
        }
    }

    @Override
    public final Object extractValue( TableRow order)
    {
        Object val = investmentValueOf( order, (Allocation) null);

        boolean releaseMode = Column.isReleaseMode();
        // In release mode a PortfolioTarget is shown through toString and a String passes through
        // unchanged; only Doubles reach the number format below.
        boolean matches = val instanceof PortfolioTarget;
        if (releaseMode) {
            if (matches) {
                return val.toString();
            }

            matches = val instanceof String;
            if (matches) {
                return val;
            }
        }

        if (!(val instanceof Double)) {
            return null;
        }

        final double d = (Double) val;

        // In release mode Double.MAX_VALUE is treated as no value and gives null.
        if (releaseMode) {
            if (d == Double.MAX_VALUE) {
                return null;
            }
        }

        return StringUtils.formatNumber( d);
    }

    public static final Object computeInvestmentValue( Order order, Allocation a)
    {
        // A model-account order in portfolio mode is looked up by its target name in the model
        // store, and its target for the position id is returned only when the unit is STK;
        // otherwise the reported-attribute path below runs.
        if (order.getAccountType() == AccountType.MODEL && order.isPortfolioMode()) {
            Model m = getContext().getAdvisorManager().getModelStore().getModels().get( order.getTarget().getName());
            if (m != null) {
                PortfolioTarget pt = m.getTargetValue( Integer.toString( order.getPositionId()));

                if (pt != null && pt.getUnit() == TargetValue.TargetUnit.STK) {
                    return pt;
                }
            }
        }

        ReportedInvestmentValue riv = order.getAttributes().get( ReportedInvestmentValue.class);
        if (riv == null) {
            return null;
        }

        double value = riv.getAmount();

        // With allocations, each item's target value scales the reported amount and the results
        // are summed; when a is given, only the item equal to it counts and the loop stops there.
        // Example: if two items scale to 300 and 200, the result is 500 when a is null, or 200
        // when a is the second item.
        double inv = 0.0D;
        if (order.getAllocations() != null) {
            for (Iterator iterator = order.getAllocations().getItems().iterator(); iterator.hasNext();)
            {
                Allocation item = (Allocation) iterator.next();
                if (a != null) {
                    if (!a.equals( item)) {
                        continue;
                    }
                    inv += SeriesUtils.scaleValue(value, riv.getValue(item.getTargetId() ).doubleValue());
                    break;
                }
                inv += SeriesUtils.scaleValue(value, riv.getValue(item.getTargetId() ).doubleValue());
            }
        }
        else {
            // Without allocations, the single value for the order's default allocation key scales
            // the amount.
            inv = SeriesUtils.scaleValue(value, riv.getValue( order.getDefaultAllocationKey() ).doubleValue());
        }

        return inv;
    }

    private static Object investmentValueOf( TableRow order, Allocation a)
    {
        boolean releaseMode = Column.isReleaseMode();
        boolean modelSourceMode = order instanceof ModelSource;
        // In release mode ModelSource rows return their own value and open orders return null;
        // outside release mode ModelSource rows return null.
        if (releaseMode) {
            if (modelSourceMode) {
                return ((ModelSource)order).getValue();
            }

            modelSourceMode = Order.isOpen( order.getOrder());
        }

        if (modelSourceMode) {
            return null;
        }
        return computeInvestmentValue(order.getOrder(), a);
    }

    /**
     * Null stays null. In release mode a Double is formatted with the context number format; any
     * other value uses toString.
     */
    public static String valueText( TableRow row, Allocation a) { return formatInvestmentValue( row, a); }

    public static String formatInvestmentValue( TableRow order, Allocation a)
    {
        boolean releaseMode = Column.isReleaseMode();
        Object val = investmentValueOf(order, a);

        if (releaseMode) {
            if (val == null) {
                return null;
            }
        }

        boolean isDouble = val instanceof Double;
        if (releaseMode) {
            if (isDouble) {
                // Doubles use the context number format only in release mode; every other value,
                // and every value outside release mode, uses toString.
                NumberFormat f = getContext().getFormatter().getNumberFormat();
                return StringUtils.format(((Double) val).doubleValue(), f);
            }
        }

        return val != null ? val.toString() : null;
    }

    @Override
    public String getIdentifier( CellContext context)
    {
        setIdentifier( Tags.INVESTMENT_VALUE_TIP.text());
        return super.getIdentifier( context);
    }
}

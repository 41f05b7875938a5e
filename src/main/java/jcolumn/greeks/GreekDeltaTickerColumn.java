/*
 * Base for ticker-based delta columns that also serve as a DeltaColumnSource. A position's delta
 * comes from traded portfolio entries: each leg of a combo is priced, converted to a dollar amount
 * and scaled through a TopView resolved from market-data state for this column. Model group rows
 * read a partition's CalcResult, position entries delegate to their provider, and every formatted
 * number passes through one shared GreekFormatter call.
 */
package jcolumn.greeks;

import feature.partitions.RestoreTargetsButton;
import feature.partitions.ui.ModelGroupRow;

import ia.GreekFormatter;
import ia.GreekFormatters$DisplayMode;
import ia.ExerciseRules;

import java.util.List;

import jclient.TopView;
import jclient.Contract2;
import jclient.ValueProvider;
import jclient.TimeValuePosition;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.ChildOrder;
import jclient.PositionEntry;
import jclient.record.KeepAlivePreference;

import jcolumn.Column;
import jcolumn.portfolio.PositionView;

import jalrorio.ComboLeg;

import jfix.ColumnFilter;

import talnozo.Fraction;

import jutils.StringUtils;

import portfolio.PortfolioEntry;
import portfolio.PortfolioPosition;

import talrenex.calc.CalcResult;

public abstract class GreekDeltaTickerColumn extends DeltaColumnBase implements DeltaColumnSource {

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    public GreekDeltaTickerColumn(GreekDeltaTickerAccessor$Formatter formatter) {
        super(formatter);
    }

    @Override
    public String formatPosition(TimeValuePosition tokens, TopView barValue, int widthHint) {
        // Only a traded ChildOrder gets a delta computed from trades; untraded orders and other
        // rows use the inherited formatting.
        if (tokens instanceof ChildOrder) {
            ChildOrder po = (ChildOrder) tokens;
            if (po.isTraded()) {
                return formatNumber(positionDelta(po), widthHint);
            }
        }
        return super.formatPosition(tokens, barValue, widthHint);
    }

    @Override
    protected double positionDelta(TimeValuePosition tokens) {
        if (tokens instanceof ChildOrder) {
            ChildOrder po = (ChildOrder) tokens;
            return tradesDelta(po.contract());
        }
        // Rows other than ChildOrder contribute no trades delta.
        return 0;
    }

    @Override
    public double scaledDelta(Contract2 x, double delta) {
        // The view has to be resolved first, because scaleDelta scales differently depending on
        // which TopView it is given.
        TopView viewB = viewFor(x);
        return super.scaleDelta(x, viewB, delta);
    }

    @Override
    public double delta(Contract2 x) {
        return tradesDelta(x);
    }

    @Override
    public double valueOf(ValueProvider provider, TableRow row) {
        switch (row.rowType()) {
            // Row type 18 is a model group row; its value is the calculation result of the
            // partition it belongs to.
            case 18: // model group row
                ModelGroupRow po = (ModelGroupRow) row;
                RestoreTargetsButton om = po.findPartition();
                // Either a missing partition or a missing result yields Double.MAX_VALUE.
                CalcResult results = om == null ? null : po.findPartition().calcResult();
                return results == null ? Double.MAX_VALUE : Fraction.toDouble(results.getFraction());
        }
        if (row instanceof PositionEntry) {
            // Position entries compute their own value; the true flag is passed unchanged to
            // valueFor.
            return ((PositionEntry) row).valueFor(provider, true);
        }
        return Double.MAX_VALUE;
    }

    @Override
    public String formatValue(ValueProvider provider, TableRow row, int widthHint) {
        // Values that are not set come back as null, so the cell stays blank instead of showing a
        // sentinel number.
        double res = valueOf(provider, row);
        String valueStr = null;
        if (StringUtils.isValueSet(res)) {
            valueStr = formatNumber(res, widthHint);
        }
        return valueStr;
    }

    @Override
    public boolean isDisplayable(Contract2 x) {
        // It is enough for any one of these to hold: greeks or delta shown by the filter, delta
        // support on the contract, or the default filter.
        return x.columnFilter().showsGreeks() || x.columnFilter().showsDelta() || x.supportsDelta() || x.columnFilter() == ColumnFilter.DEFAULT;
    }

    @Override
    public String formatNumber(double result, int widthHint) {
        // With rounding on, a width of 0 is passed to the formatter instead of the column width.
        int defaultMaxLen = getFormatter().roundValues() ? 0 : widthHint;
        return GreekFormatter.format(result, defaultMaxLen, GreekFormatters$DisplayMode.DEFAULT);
    }


    private TopView viewFor(Contract2 x) {
        // A null contract or a null market-data state for this column both end in TopView.NONE.
        InstrumentState opQuote = Contract2.isNull(x) ? null : x.marketData().stateFor(this);
        if (opQuote != null) {
            Contract2 underlying = x.underlying();
            boolean treatAsDollarDelta = GreekDeltaDollarColumn.settings().treatAsDollarDelta(x);
            // dollar delta of a contract with an underlying gets no view
            if (treatAsDollarDelta && !Contract2.isNull(underlying)) {
                return TopView.NONE;
            }
            // When an underlying exists, its quote supplies the top view; otherwise the contract's
            // own quote is used.
            InstrumentState quote = Contract2.isNull(underlying) ? opQuote : underlying.marketData().stateFor(this);
            return opQuote.resolveTopView(quote.topView(true));
        }
        return TopView.NONE;
    }

    private double tradesDelta(Contract2 x) {
        // Only the TRADES view of the position is summed; if no such position exists, the delta is
        // 0.
        PortfolioPosition gp = Column.getContext().positions().find(x, PositionView.TRADES);
        if (gp == null) return 0;
        double res = 0;
        for (PortfolioEntry tx : (List<PortfolioEntry>) gp.entries()) {
            // For a non-combo contract the leg is always null, so every entry is skipped and the
            // sum stays 0.
            ComboLeg leg = !x.isCombo() ? null : x.getComboLegs().findLeg(tx.conid());
            if (leg == null) continue;
            Contract2 underlying = leg.legContract();
            if (Contract2.isNull(underlying)) continue;
            double price = GreekDeltaDollarColumn.price(underlying, KeepAlivePreference.AS_IS);
            double qty = tx.quantity();
            double lev = underlying.multiplier();
            // For example, a quantity of 3, a multiplier of 100 and a price of 50 give 15000
            // before scaling.
            double dollarDelta = qty * lev * price;
            // Invalid products are left out, so one unpriced leg does not corrupt the sum.
            if (ExerciseRules.isValid(dollarDelta)) res += scaledDelta(underlying, dollarDelta);
        }
        return res;
    }

}

/*
 * Abstract base for per-row portfolio calculators. Subclasses supply market value, cost basis,
 * tradeability, editability, row tags and position lookups. The base class gives defaults that
 * accept no transfer input and show market value for both display figures. The static create
 * factory picks a concrete subclass from an InvestmentType, and small static helpers test rows and
 * reach the ClientContext singleton.
 */
package portfolio.model;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;

import jclient.ClientContext;
import jclient.PortfolioRow;

import jcolumn.portfolio.TransferInputColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.IdGenerator;
import portfolio.PortfolioPageModelsSupport.InvestmentType;

import trader.cm.BalanceService;
import trader.common.tag.Tag;

public abstract class PositionModel {
    private static final Logger logger = LogManager.getLogger(PositionModel.class);

    static Logger getLogger() { return logger; }

    public static final MathContext mathContext = MathContext.DECIMAL64;

    public abstract double getMarketValue(PortfolioRow paramRow);

    public abstract boolean isTradeable(PortfolioRow paramRow);

    public abstract double getCostBasis(PortfolioRow paramRow);

    public abstract Tag buildRowTag(PortfolioRow paramRow, BigDecimal paramBigDecimal);

    /**
     * Defaults to market value; a subclass overrides this when the shown figure differs.
     */
    public double getDisplayValue(PortfolioRow row) {
        return getMarketValue(row);
    }

    public double getDisplayCost(PortfolioRow row) {
        return getMarketValue(row);
    }

    public abstract Tag buildAltRowTag(PortfolioRow paramRow, BigDecimal paramBigDecimal);

    public abstract boolean isEditable();

    public abstract boolean isEditableAt(PortfolioRow paramRow, int paramInt);

    public abstract Collection<Investment> getPositionsFor(String paramString);

    public abstract double getTotalValue();

    /**
     * Defaults to false, so a row takes no transfer input unless a subclass overrides this.
     */
    public boolean acceptsInput(TransferInputColumn.SupportedInput model, PortfolioRow row) {
        return false;
    }

    /**
     * True for the row whose label is IdGenerator.MODELS_ROOT_LABEL, or for any row whose account
     * spec is non-null and reports itself as a model.
     */
    static boolean checkEligible(PortfolioRow row) {
        return (row.getLabel() == IdGenerator.MODELS_ROOT_LABEL || (row.getAccountSpec() != null && row.getAccountSpec().isModel()));
    }

    static boolean isModelsRoot(PortfolioRow row) {
        return (row.getLabel() == "Models Root Row");
    }

    static BalanceService sessionContext() {
        return appInstance().getBalanceService();
    }

    static ClientContext appInstance() {
        return ClientContext.getInstance();
    }

    /**
     * POSITION and MODEL both build PortfolioPositionModel and differ only in the boolean flag.
     * VALUE and CASH_RESERVE receive the currency, and REALLOCATE gets null. Any constant not
     * listed falls out of the switch and throws a RuntimeException.
     */
    public static PositionModel create(InvestmentType type, IdGenerator idGenerator, String currency) {
        switch (type) {
            case POSITION:
                return new PortfolioPositionModel(idGenerator, false);
            case MODEL:
                return new PortfolioPositionModel(idGenerator, true);
            case VALUE:
                return new ValueCalculator(currency);
            case CASH_RESERVE:
                return new CashReserveCalculator(idGenerator, currency);
            case REALLOCATE:
                return new ReallocateCalculator(null);
        }
        throw new RuntimeException(" unknow type: " + type);
    }

    /**
     * Null maps to Double.MAX_VALUE, so a missing amount reads as unbounded rather than zero;
     * otherwise this is the usual BigDecimal-to-double conversion, which can lose precision.
     */
    public static double toDoubleOrMax(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return Double.MAX_VALUE;
        }
        return bigDecimal.doubleValue();
    }
}

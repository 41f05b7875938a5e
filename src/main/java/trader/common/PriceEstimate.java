/*
 * Pairs a price with its source and an optional calculated value. create chooses between synthetic
 * combo pricing, a hybrid value from the client's price calculator, a plain estimate and EMPTY.
 * needsEstimate decides whether an order's contract and price situation call for an estimate.
 */
package trader.common;

import feature.combo.calctop.SyntheticComboPriceFeed;
import feature.evrule.CalcFailure;
import feature.evrule.CalcValue;
import feature.evrule.CalculationError;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.record.KeepAlivePreference;

import syvivio.OrderParams;

import jutils.StringUtils;

import trader.common.AmountPrice.Source;

public class PriceEstimate {
    /**
     * isValid treats this starting value as a missing price.
     */
    private double price = Double.MAX_VALUE;
    private CalcValue calculation;
    private final Source source;

    public Source getSource() {
        return source;
    }

    public double getPrice() {
        return price;
    }

    public double getCalculatedPrice() {
        return calculation != null ? calculation.getValue() : price;
    }

    /** The calculated price when there is one, else the price; Double.MAX_VALUE means none. */
    public double value() {
        return getCalculatedPrice();
    }

    public CalcValue getCalculation(){
        return calculation;
    }

    /**
     * Needs a real price and no failed calculation; for example, a result of ofCalculation is
     * never valid, because its price is Double.MAX_VALUE.
     */
    public boolean isValid() {
        return price != Double.MAX_VALUE && (calculation == null || !calculation.isError());
    }

    public boolean isCalculationError(){
        return calculation != null && calculation.isError();
    }


    /**
     * Shared instance with no price and an UNKNOWN source; create returns it when no other case
     * applies.
     */
    public static final PriceEstimate EMPTY = new PriceEstimate(Double.MAX_VALUE, Source.UNKNOWN);

    protected static ClientContext getClient() {
        return ClientContext.instance();
    }

    public static PriceEstimate create(Contract2 contract, double price, Source source) {
        // For combos, && binds tighter than ||, so forceSyntheticPrice alone is enough to take the
        // synthetic path; otherwise both a synthetic market and a MARKET_PRICE source are needed.
        if (contract.isCombo()) {
            if (contract.hasSyntheticMarket() && source == Source.MARKET_PRICE || contract.forceSyntheticPrice()) {
                // Calculate supplementary combo market price
                double s = SyntheticComboPriceFeed.computePrice(contract);
                CalcValue c = StringUtils.isValidValue(s) ?
                        CalcValue.of(s) :
                        new CalcValue(new CalcFailure(CalculationError.ErrorType.COMBO_PRICE_CANNOT_ESTIMATE));
                // The price is fixed at 1.0 and the real figure lives in the calculation. When the
                // synthetic price is invalid, the source becomes UNKNOWN and the calculation
                // carries COMBO_PRICE_CANNOT_ESTIMATE, so isValid returns false.
                return new PriceEstimate(1.0, StringUtils.isValidValue(s) ? Source.MARK_PRICE : Source.UNKNOWN , c);
            } else
                return new PriceEstimate(price, source);
        } else if (StringUtils.isValidPrice(price) && PricingRules.HYBRID.appliesTo(contract) && source != Source.MARKET_PRICE){
            if(!contract.isCombo()){
                // A non-combo contract with a valid price, HYBRID rules and a source other than
                // MARKET_PRICE keeps its raw price and gets the calculator's hybrid value
                // attached.
                CalcValue c = getClient().services().priceCalculator().hybridPrice(contract, price);

                return new PriceEstimate( price, source, c );
            }else{
                CalcValue c = new CalcValue(new CalcFailure(CalculationError.ErrorType.COMBO_PRICE_CANNOT_ESTIMATE));
                return new PriceEstimate( price, source, c );
            }
        }else if(source != Source.UNKNOWN){
           // Any other known source keeps its price as given, even Double.MAX_VALUE; only UNKNOWN
           // maps to EMPTY.
           return new PriceEstimate(price, source);
        }else
            return EMPTY;
    }

    public static PriceEstimate ofCalculation(Source source, CalcValue val){
        return new PriceEstimate(Double.MAX_VALUE, source, val);
    }

    public PriceEstimate(double price, Source source) {
        this(price, source, null);
    }

    private PriceEstimate(double price, Source source, CalcValue calculation) {
        this.price = price;
        this.source = source;
        this.calculation = calculation;
    }

    /**
     * Returns false only for a non-combo HYBRID contract whose order estimate is invalid, came
     * from MARKET_PRICE and has no bid (a bid of Double.MAX_VALUE); every other case returns true.
     */
    public static boolean needsEstimate(Order order){
        Contract2 contract = order.getContract();
        if(PricingRules.HYBRID.appliesTo(contract)){
            if(contract.isCombo())
                return true;
            else {
                // The order must also be an OrderParams, because of this cast.
                PriceEstimate est = order.pricer().estimate((OrderParams) order);
                if (est.isValid())
                    return true;
                else if (est.getSource() == Source.MARKET_PRICE) {
                    double bidPrice = contract.marketData().snapshot(KeepAlivePreference.AS_IS).quotes().bidPrice();
                    return (bidPrice != Double.MAX_VALUE);
                }
                return true;
            }

        }else
            return true;
    }

}

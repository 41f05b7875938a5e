package talrenex.calc;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;

import optionmodel.CalculationCache;
import optionmodel.CtciSessionManager;
import optionmodel.OptionCalculation;

/**
 * Values positions with the option model of their contracts, as the model prices them in one
 * market data view.
 */
class ModelPositionValuer {

    private final TopView view;

    ModelPositionValuer(TopView view) {
        this.view = view == null ? TopView.REGULAR : view;
    }

    /** The market data view whose model prices value the positions. */
    TopView getView() {
        return view;
    }

    /**
     * The value of a position in the contract: the model price of one unit, less its time value
     * while the contract has not expired (expiry in milliseconds, 0 when unknown), times the
     * amount one unit counts for and the rate into the base currency. Double.MAX_VALUE while the
     * model has no price.
     */
    static double computeValue(ModelPositionValuer owner, Contract2 contract, double rate, CtciSessionManager terms, long expiry) {
        CalculationCache cache = Contract2.isNull(contract) ? null : contract.getCache();
        OptionCalculation calculation = cache == null ? null : cache.get(owner.view);
        if (calculation == null || !calculation.isComputed()) {
            return Double.MAX_VALUE;
        }
        double price = calculation.price();
        if (!InstrumentState.isValidPrice(price)) {
            return Double.MAX_VALUE;
        }
        boolean timeValueLeft = expiry <= 0 || expiry > System.currentTimeMillis();
        double fx = InstrumentState.isValidPrice(rate) && rate > 0 ? rate : 1;
        return terms.intrinsicValue(price, timeValueLeft) * terms.getAmount() * fx;
    }
}

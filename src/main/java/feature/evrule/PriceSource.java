package feature.evrule;

import jclient.Contract2;
import jclient.Instrument;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;

import jutils.StringUtils;

/**
 * The market price of a contract that values are evaluated with: the mark price when the server
 * sent one, otherwise the last price, otherwise the close. A contract without any of them gives
 * a missing-mark-price error.
 */
public class PriceSource {
    private final Contract2 contract;
    private final KeepAlivePreference preference;

    public PriceSource(Contract2 contract, KeepAlivePreference preference) {
        this.contract = contract;
        this.preference = preference == null ? KeepAlivePreference.AS_IS : preference;
    }

    /** The price of the instrument's contract. */
    public static Valuation getPrice(Instrument instrument, KeepAlivePreference preference) {
        if (Instrument.isInvalid(instrument)) {
            return Valuation.withError(Double.MAX_VALUE, new EvalError(CalculationError.ErrorType.MISSING_MARK_PRICE));
        }
        return new PriceSource(instrument.getContract(), preference).getQuote();
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The current price, or the missing-mark-price error. */
    public Valuation getQuote() {
        if (Contract2.isNull(contract)) {
            return Valuation.withError(Double.MAX_VALUE, new EvalError(CalculationError.ErrorType.MISSING_MARK_PRICE));
        }
        InstrumentState data = contract.getMarketData();
        double price = data.hasMark() ? data.getMarkPrice() : data.getValue(MarketDataUnit.LAST_PRICE, preference);
        if (!StringUtils.isValidNumber(price)) {
            price = data.getValue(MarketDataUnit.CLOSE_PRICE, preference);
        }
        if (!StringUtils.isValidNumber(price)) {
            return Valuation.withError(Double.MAX_VALUE, new EvalError(CalculationError.ErrorType.MISSING_MARK_PRICE));
        }
        return Valuation.of(price);
    }

    /** The current price, or Double.MAX_VALUE when there is none. */
    public double price() {
        Valuation quote = getQuote();
        return quote.hasError() ? Double.MAX_VALUE : quote.getValue();
    }
}

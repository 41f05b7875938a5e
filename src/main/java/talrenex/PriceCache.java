package talrenex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * The market prices of the portfolio's contracts by contract id: the price last put for the
 * contract, otherwise the last price of the row's contract market data.
 */
public class PriceCache {

    private final Map<Integer, Double> prices = new ConcurrentHashMap<>();

    /** Keeps the market price of the contract; an unset price forgets it. */
    public void putPrice(int conid, double price) {
        if (StringUtils.isValid(price))
            prices.put(conid, price);
        else
            prices.remove(conid);
    }

    /** The market price of the row's contract; Double.MAX_VALUE when none is known. */
    public double getPrice(DataRow row) {
        if (row == null)
            return Double.MAX_VALUE;
        Double price = prices.get(row.getConId());
        if (price != null)
            return price;
        Contract2 contract = row.getContract();
        if (Contract2.isNull(contract) || !contract.hasData())
            return Double.MAX_VALUE;
        double last = contract.getLastPrice();
        return StringUtils.isValid(last) ? last : Double.MAX_VALUE;
    }

    public void clear() {
        prices.clear();
    }
}

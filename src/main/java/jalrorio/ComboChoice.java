package jalrorio;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.OptionRight;
import jfix.RequestBase;

import jsecdef.ColumnIdEnum;
import jsecdef.ComboRecord;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * One combination of a combo context as a contract to look up: the combination's values for the
 * contract columns (underlying symbol, expiry, strike, right, trading class, multiplier,
 * exchange, currency) make a definition request.
 */
public class ComboChoice {

    private final ComboRecord record;
    private volatile String requestedBy;

    public ComboChoice(ComboRecord record) {
        this.record = record;
    }

    public ComboRecord getRecord() {
        return record;
    }

    /** The combination's value of the column, or null when it has none. */
    public Object getValue(ColumnIdEnum column) {
        return record == null ? null : record.getValue(column.colId());
    }

    private String text(ColumnIdEnum column) {
        Object value = getValue(column);
        return value == null ? null : String.valueOf(value).trim();
    }

    /**
     * The definition request of the combination: an option when it names a right, else a future
     * when it names an expiry, else a stock.
     */
    public RequestBase toRequest() {
        String expiry = text(ColumnIdEnum.EXPIRY);
        char right = rightOf(getValue(ColumnIdEnum.RIGHT));
        ColumnFilter type = right != OptionRight.NONE.putOrCall() ? ColumnFilter.OPT
                : StringUtils.isNotEmpty(expiry) ? ColumnFilter.FUT : ColumnFilter.STOCK;
        RequestBase request = RequestBase.create(text(ColumnIdEnum.UNDERLYING), type, text(ColumnIdEnum.CURRENCY), 0);
        request.setExchange(text(ColumnIdEnum.EXCHANGE));
        request.setExpiry(expiry);
        request.setTradingClass(text(ColumnIdEnum.TRADING_CLASS));
        request.setMultiplier(text(ColumnIdEnum.MULTIPLIER));
        String strike = text(ColumnIdEnum.STRIKE);
        if (StringUtils.isNotEmpty(strike)) {
            try {
                request.setStrike(Double.parseDouble(strike));
            } catch (NumberFormatException e) {
                // not a price: the strike stays open
            }
        }
        request.setPutCall(right);
        return request;
    }

    /** The FIX code of a right given as an OptionRight or as text starting with C or P. */
    private static char rightOf(Object value) {
        if (value instanceof OptionRight) {
            return ((OptionRight) value).putOrCall();
        }
        String s = value == null ? "" : String.valueOf(value).trim().toUpperCase();
        if (s.startsWith(String.valueOf(OptionRight.LETTER_CALL))) {
            return OptionRight.CALL.putOrCall();
        }
        if (s.startsWith(String.valueOf(OptionRight.LETTER_PUT))) {
            return OptionRight.PUT.putOrCall();
        }
        return OptionRight.NONE.putOrCall();
    }

    /** The user the last request was made for; null before the first. */
    public String getRequestedBy() {
        return requestedBy;
    }

    /**
     * Looks the combination's contract up in the session for the user; the callback gets the
     * contract of the first definition the server sent (onData), or the error.
     */
    public void request(DataCallback callback, ClientContext session, String userId) {
        requestedBy = userId;
        RequestBase request = toRequest();
        if (StringUtils.isEmpty(request.getSymbol())) {
            callback.onError("No underlying in combination " + record);
            return;
        }
        session.getContractManager().lookup(request.getSymbol(), request.getSecType(), request).whenComplete((Contract2 contract, Throwable error) -> {
            if (error != null || contract == null) {
                callback.onError(error == null ? "No contract for combination " + record : error.getMessage());
            } else {
                callback.onData(contract);
            }
        });
    }

    @Override
    public String toString() {
        return "ComboChoice[" + record + "]";
    }
}

package jsecdef;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/** The settlement cycles of exchanges, in business days after the trade; two when not known. */
public final class SettlementSchedule {

    public static final int DEFAULT_DAYS = 2;

    private static final Map<String, Integer> DAYS_BY_EXCHANGE = new ConcurrentHashMap<>();

    private SettlementSchedule() {
    }

    /** Records the exchange's settlement cycle as the contract definitions give it. */
    public static void setSettlementDays(String exchange, int days) {
        if (exchange != null) {
            DAYS_BY_EXCHANGE.put(exchange.toUpperCase(), days);
        }
    }

    /** The settlement cycle of the contract's exchange. */
    public static int getSettlementDays(Contract2 contract) {
        String exchange = Contract2.isNull(contract) ? null : contract.getExchange();
        Integer days = exchange == null ? null : DAYS_BY_EXCHANGE.get(exchange.toUpperCase());
        return days == null ? DEFAULT_DAYS : days;
    }

    /** Whether the contract is a future leg that settles one day after the trade. */
    public static boolean isFutLegT1(Contract2 contract) {
        return !Contract2.isNull(contract) && contract.isFutureLeg() && getSettlementDays(contract) == 1;
    }
}

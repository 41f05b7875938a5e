// Stand-in for the remote trading server: the option definitions of the contracts of its data file.
package standin.server;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers security definition requests (35=c) for options, which the data file does not list:
 * <ul>
 * <li>by underlying symbol (55) with security type OPT (167): one definition per option of the
 * underlying - the third Fridays of the {@link #EXPIRIES} months after the data file's last day
 * (the date of the underlying's last bar), and {@link #STRIKES} strikes each side of the strike
 * nearest the last price, at a step that suits the price, calls and puts;</li>
 * <li>by contract id (6008) of such an option: its definition.</li>
 * </ul>
 * Requests for anything else (or for options the data file lists itself) are left to the other
 * handlers.
 */
public class OptionChainHandler implements Handler {

    /** Expiry months and strikes on each side of the money per underlying. */
    static final int EXPIRIES = 3;
    static final int STRIKES = 5;

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyMMdd", Locale.ROOT);

    /** One option of an underlying of the data file. */
    static final class Option {
        final MarketData.Contract underlying;
        final LocalDate expiry;
        final double strike;
        final boolean call;
        final int conid;

        Option(MarketData.Contract underlying, LocalDate expiry, double strike, boolean call) {
            this.underlying = underlying;
            this.expiry = expiry;
            this.strike = strike;
            this.call = call;
            // a stable id for the same option on every run
            this.conid = 100_000_000 + Math.floorMod((underlying.conid + "|" + expiry + "|" + strike + "|" + call).hashCode(), 900_000_000);
        }

        /** The exchange's name of the option, e.g. "AAPL  270115C00160000". */
        String localSymbol() {
            return String.format(Locale.ROOT, "%-6s%s%s%08d", underlying.symbol, LOCAL.format(expiry), call ? "C" : "P",
                    Math.round(strike * 1000));
        }
    }

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (!"c".equals(msg.getType())) {
            return false;
        }
        MarketData data = MarketData.get();
        List<Option> found = new ArrayList<>();
        int conid = msg.getInt(6008, 0);
        if (conid != 0) {
            if (data.find(conid) != null) {
                return false;
            }
            for (MarketData.Contract c : data.contracts()) {
                for (Option o : options(c)) {
                    if (o.conid == conid) {
                        found.add(o);
                    }
                }
            }
            if (found.isEmpty()) {
                return false;
            }
        } else {
            String symbol = msg.get(55);
            if (!"OPT".equalsIgnoreCase(msg.get(167)) || symbol == null || !data.find(symbol, "OPT").isEmpty()) {
                return false;
            }
            for (MarketData.Contract c : data.find(symbol, null)) {
                if (!"OPT".equalsIgnoreCase(c.secType)) {
                    found.addAll(options(c));
                }
            }
        }
        FixMessage answer = new FixMessage("d").copy(msg, 320);
        if (found.isEmpty()) {
            answer.set(58, "No option chain has been found for " + msg.get(55));
        }
        for (Option o : found) {
            answer.add(55, o.underlying.symbol)
                    .add(167, "OPT")
                    .add(207, o.underlying.exchange)
                    .add(15, o.underlying.currency)
                    .add(6008, o.conid)
                    .add(200, DAY.format(o.expiry))
                    .add(541, DAY.format(o.expiry))
                    .add(202, o.strike)
                    // the chain keys and shows its options by the definition's price: the strike
                    .add(44, o.strike)
                    .add(201, o.call ? "1" : "0")
                    .add(231, 100)
                    .add(107, o.underlying.description)
                    .add(311, o.underlying.symbol)
                    .add(6457, o.underlying.conid)
                    .add(6470, o.underlying.primaryExchange)
                    .add(6035, o.localSymbol())
                    .add(6036, o.underlying.symbol);
        }
        session.send(answer);
        return true;
    }

    /** The options of an underlying with a price, by expiry, strike, call before put. */
    static List<Option> options(MarketData.Contract underlying) {
        List<Option> options = new ArrayList<>();
        double last = underlying.getQuote().last;
        if (last <= 0) {
            return options;
        }
        double step = last < 25 ? 1 : last < 100 ? 2.5 : last < 250 ? 5 : 10;
        double atTheMoney = Math.round(last / step) * step;
        for (LocalDate expiry : expiries(underlying)) {
            for (int i = -STRIKES; i <= STRIKES; i++) {
                double strike = atTheMoney + i * step;
                if (strike > 0) {
                    options.add(new Option(underlying, expiry, strike, true));
                    options.add(new Option(underlying, expiry, strike, false));
                }
            }
        }
        return options;
    }

    /** The third Friday of each of the months after the underlying's last bar (else today). */
    static List<LocalDate> expiries(MarketData.Contract underlying) {
        List<MarketData.Bar> bars = underlying.getBars();
        LocalDate today = bars.isEmpty() ? LocalDate.now() : LocalDate.parse(bars.get(bars.size() - 1).date, DAY);
        List<LocalDate> expiries = new ArrayList<>();
        for (int month = 1; month <= EXPIRIES; month++) {
            expiries.add(today.plusMonths(month).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.FRIDAY)));
        }
        return expiries;
    }
}

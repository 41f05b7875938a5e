// Stand-in for the remote trading server: the contracts, quotes, daily bars and dividends it serves.
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The market data the server answers from, read from a data file of lines (fields separated by
 * blanks, "#" starts a comment):
 * <pre>
 * contract CONID SYMBOL SECTYPE EXCHANGE PRIMARY_EXCHANGE CURRENCY DESCRIPTION...
 * quote    CONID BID ASK LAST BID_SIZE ASK_SIZE LAST_SIZE VOLUME CLOSE
 * bar      CONID YYYYMMDD OPEN HIGH LOW CLOSE VOLUME
 * dividend CONID PAY_YYYYMMDD EX_YYYYMMDD AMOUNT
 * </pre>
 * The server uses the data set with {@link #use}; without one it reads the example file beside
 * these sources when the program runs in the project folder.
 */
public class MarketData {

    /** The example data file, relative to the project folder. */
    public static final String EXAMPLE = "stubs/standin/server/marketdata.example";

    private static volatile MarketData current;

    private final Map<Integer, Contract> contracts = new LinkedHashMap<>();

    /** A contract of the data file with its quote, its daily bars, oldest first, and its dividends in file order. */
    public static final class Contract {
        public final int conid;
        public final String symbol;
        public final String secType;
        public final String exchange;
        public final String primaryExchange;
        public final String currency;
        public final String description;
        private Quote quote;
        private final List<Bar> bars = new ArrayList<>();
        private final List<Dividend> dividends = new ArrayList<>();

        Contract(int conid, String symbol, String secType, String exchange, String primaryExchange, String currency,
                String description) {
            this.conid = conid;
            this.symbol = symbol;
            this.secType = secType;
            this.exchange = exchange;
            this.primaryExchange = primaryExchange;
            this.currency = currency;
            this.description = description;
        }

        /** The quote; without a quote line, one made from the last bar (or zeros). */
        public Quote getQuote() {
            if (quote != null) {
                return quote;
            }
            Bar last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
            double price = last == null ? 0 : last.close;
            return new Quote(price, price, price, 0, 0, 0, last == null ? 0 : last.volume, last == null ? 0 : last.open);
        }

        public List<Bar> getBars() {
            return Collections.unmodifiableList(bars);
        }

        public List<Dividend> getDividends() {
            return Collections.unmodifiableList(dividends);
        }
    }

    /** Bid, ask, last, their sizes, the day's volume and the previous close. */
    public static final class Quote {
        public final double bid;
        public final double ask;
        public final double last;
        public final long bidSize;
        public final long askSize;
        public final long lastSize;
        public final long volume;
        public final double close;

        Quote(double bid, double ask, double last, long bidSize, long askSize, long lastSize, long volume, double close) {
            this.bid = bid;
            this.ask = ask;
            this.last = last;
            this.bidSize = bidSize;
            this.askSize = askSize;
            this.lastSize = lastSize;
            this.volume = volume;
            this.close = close;
        }
    }

    /** One day's open, high, low, close and volume; the date as yyyyMMdd. */
    public static final class Bar {
        public final String date;
        public final double open;
        public final double high;
        public final double low;
        public final double close;
        public final long volume;

        Bar(String date, double open, double high, double low, double close, long volume) {
            this.date = date;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }
    }

    /** One dividend: pay date and ex-date as yyyyMMdd, and the amount per share. */
    public static final class Dividend {
        public final String payDate;
        public final String exDate;
        public final double amount;

        Dividend(String payDate, String exDate, double amount) {
            this.payDate = payDate;
            this.exDate = exDate;
            this.amount = amount;
        }
    }

    /** Reads a data file; a malformed line fails with its line number. */
    public static MarketData load(Path file) throws IOException {
        MarketData data = new MarketData();
        int number = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            number++;
            int hash = line.indexOf('#');
            String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (text.isEmpty()) {
                continue;
            }
            try {
                data.add(text.split("\\s+"));
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + number + ": " + e.getMessage(), e);
            }
        }
        return data;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "contract": {
                String description = f.length > 7 ? String.join(" ", java.util.Arrays.copyOfRange(f, 7, f.length)) : f[2];
                Contract c = new Contract(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6], description);
                contracts.put(c.conid, c);
                break;
            }
            case "quote":
                contract(f[1]).quote = new Quote(num(f[2]), num(f[3]), num(f[4]), (long) num(f[5]), (long) num(f[6]),
                        (long) num(f[7]), (long) num(f[8]), num(f[9]));
                break;
            case "bar":
                contract(f[1]).bars.add(new Bar(f[2], num(f[3]), num(f[4]), num(f[5]), num(f[6]), (long) num(f[7])));
                break;
            case "dividend":
                contract(f[1]).dividends.add(new Dividend(f[2], f[3], num(f[4])));
                break;
            default:
                throw new IllegalArgumentException("unknown line kind " + f[0]);
        }
    }

    private Contract contract(String conid) {
        Contract c = contracts.get(Integer.parseInt(conid));
        if (c == null) {
            throw new IllegalArgumentException("no contract line for conid " + conid + " before it");
        }
        return c;
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    /** Makes the data the one the server answers from. */
    public static void use(MarketData data) {
        current = data;
    }

    /** The data the server answers from: the one set with use(), else the example file when it is there, else none. */
    public static MarketData get() {
        MarketData data = current;
        if (data == null) {
            synchronized (MarketData.class) {
                if (current == null) {
                    Path example = Paths.get(EXAMPLE);
                    try {
                        current = Files.isRegularFile(example) ? load(example) : new MarketData();
                    } catch (IOException e) {
                        System.err.println("reading " + example + " failed: " + e.getMessage());
                        current = new MarketData();
                    }
                }
                data = current;
            }
        }
        return data;
    }

    public List<Contract> contracts() {
        return new ArrayList<>(contracts.values());
    }

    /** The contract with the id, or null. */
    public Contract find(int conid) {
        return contracts.get(conid);
    }

    /** The contracts with the symbol (any case), of the security type when one is given. */
    public List<Contract> find(String symbol, String secType) {
        List<Contract> found = new ArrayList<>();
        for (Contract c : contracts.values()) {
            if (symbol != null && c.symbol.equalsIgnoreCase(symbol.trim())
                    && (secType == null || secType.isEmpty() || c.secType.equalsIgnoreCase(secType))) {
                found.add(c);
            }
        }
        return found;
    }

    /** The contracts whose symbol or description starts with the text (any case). */
    public List<Contract> search(String text) {
        List<Contract> found = new ArrayList<>();
        String prefix = text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
        for (Contract c : contracts.values()) {
            if (c.symbol.toUpperCase(Locale.ROOT).startsWith(prefix) || c.description.toUpperCase(Locale.ROOT).startsWith(prefix)) {
                found.add(c);
            }
        }
        return found;
    }
}

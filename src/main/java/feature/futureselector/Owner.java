/*
 * Holds the identity of a future to restore, either as a full description (symbol, conId,
 * currency, exchange, trading class, expired) or as a continuous-page key, and converts it to and
 * from a key string. load chooses by which form is set. A continuous key subscribes through
 * AccountChangeListener with a FinancialValue that carries the callback. A full description sends
 * a ContractRequest whose LeadFutureSecdefHandler reply picks a matching derivative with
 * findDerivative. restore and addSource route the result into a blotter row through
 * BlotterContractWriter, and static accessors give those package classes the shared client context
 * and logger.
 */
package feature.futureselector;

import java.util.Objects;

import jclient.ClientContext;
import jclient.ContractRequest;
import jclient.PortfolioTableListener;
import jclient.WatchlistSource;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Continuous future restore data, used for restoring
 * a continuous future page on a future table.
 */
public class Owner {
    private static final Logger LOG =
            LogManager.getLogger(Owner.class);

    private final String symbol;
    private final int conId;
    private final String currency;
    private final String exchange;
    private final String tradingClass;
    private final boolean expired;
    // key of a continuous future page
    // if this is filled, all property fields above
    // are left empty
    private final String contKey;

    private static final ClientContext clientContext() {
        return ClientContext.instance();
    }

    public String getSymbol() {
        return symbol;
    }

    public int getConId() {
        return conId;
    }

    public String getExchange() {
        return exchange;
    }
    
    public String getCurrency() {
        return currency;
    }

    public String getTradingClass() {
        return tradingClass;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Full form: contKey stays null, so isContinuous is false and load goes to the server.
     */
    public Owner(
            final String symbol,
            final int conId,
            final String currency,
            final String exchange,
            final String tradingClass,
            final boolean expired) {
        this.symbol = symbol;
        this.conId = conId;
        this.currency = currency;
        this.exchange = exchange;
        this.tradingClass = tradingClass;
        this.expired = expired;
        this.contKey = null;
    }

    /**
     * Continuous form: the description fields get empty strings, zero and false rather than null,
     * so equals and hashCode see fixed values for them.
     */
    private Owner(
            final String contKey) {
        this.symbol = "";
        this.conId = 0;
        this.currency = "";
        this.exchange = "";
        this.tradingClass = "";
        this.expired = false;
        this.contKey = contKey;
    }

    public String key() {
        return toKey(true);
    }

    /**
     * Example: symbol SYM, conId 7, currency USD, exchange EXCH, class TC, not expired gives
     * SYM|7|USD|EXCH|TC|false when forClient is true, or EXCH|TC|false when it is false; a
     * continuous owner always gives CONTFUT: plus its key.
     */
    public String toKey(
            final boolean forClient) {
        if (StringUtils.isNotEmpty(this.contKey)) {
            return "CONTFUT:"
                + this.contKey;
        } else if (forClient) {
            return symbol
                + "|"
                + conId
                + "|"
                + currency
                + "|"
                + exchange
                + "|"
                + tradingClass
                + "|"
                + expired;
        } else {
            return exchange
                + "|"
                + tradingClass
                + "|"
                + expired;
        }
    }

    /**
     * Reverses only the six-field client form and the CONTFUT: form; the three-field form has too
     * few fields and yields null. A bare CONTFUT: with nothing after it falls through to the split
     * and fails there. key must not be null; isValid is the check that accepts null.
     */
    public static final Owner parse(
            final String key) {
        if (key.startsWith("CONTFUT:")
                && (key.length() > "CONTFUT:".length())) {
            final String contKey =
                key.substring("CONTFUT:".length());
            return new Owner(
                contKey);
        } else {
            // The -1 limit keeps trailing empty fields, so an empty trading class still counts as
            // a field; fields beyond the sixth are ignored.
            final String[] fields = key.split("\\|", -1);
            if (fields.length < 6) {
                logParseError(key);
                return null;
            }
            final Owner parsedKey;
            // Boolean.parseBoolean never throws and turns any text except a case-insensitive true
            // into false, so only a non-numeric conId reaches the catch.
            try {
                final int conId =
                    Integer.parseInt(fields[1]);
                final boolean expired =
                    Boolean.parseBoolean(fields[5]);
                parsedKey =
                    new Owner(
                        fields[0],
                        conId,
                        fields[2],
                        fields[3],
                        fields[4],
                        expired);
            } catch (Throwable t) {
                logParseError(key);
                return null;
            }
            return parsedKey;
        }
    }

    /**
     * Runs the same checks as parse without building an object, so forSymbol calls parse only on
     * keys it will accept.
     */
    public static final boolean isValid(
            final String key) {
        if (key == null) {
            return false;
        }
        if (key.startsWith("CONTFUT:")
                && (key.length() > "CONTFUT:".length())) {
            return true;
        }

        final String[] fields = key.split("\\|", -1);
        if (fields.length < 6) {
            return false;
        }

        try {
            Integer.parseInt(fields[1]);
            Boolean.parseBoolean(fields[5]);
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    private static final void logParseError(
            final String key) {
        LOG.error(
                "parsing error in ContinuousFutureRestoreData: "
                + key);
    }

    public void load(
            final ContractCallback action) {
        if (isContinuous()) {
            loadContinuous(action);
        } else {
            loadFromServer(action);
        }
    }

    private void loadContinuous(
            final ContractCallback action) {
        // The subscription ticker is rebuilt in the same CONTFUT: form that toKey produces.
        final String ticker =
            "CONTFUT:"
            + this.contKey;
        final AccountChangeListener listener =
            new AccountChangeListener(
                ticker);
        final FinancialValue evt =
            new FinancialValue(
                this,
                action);
        listener.subscribe(evt);
    }

    private void loadFromServer(
            final ContractCallback action) {
        // Only symbol, currency and conId go into the request; exchange, trading class and the
        // expired flag are applied afterwards to the reply by findDerivative.
        final ContractRequest request =
            new ContractRequest(
                this.symbol,
                this.currency,
                ColumnFilter.CONTRACT_FILTER,
                0);
        request.setConId(
                conId);
        // Asks only for the continuous lead future. The response goes to LeadFutureSecdefHandler, which
        // picks a match and calls onContract.
        request.setNeedContinuousLeadFutureOnly(
                true);
        clientContext().symbolUtils()
            .sendRequest(
                    (RequestBase) request,
                    (PortfolioTableListener) new LeadFutureSecdefHandler(
                            this,
                            action));
    }

    /**
     * Returns the first entry, in batch order, whose exchange and expired flag equal the owner's
     * and, when matchTradingClass is true, whose trading class also matches; returns null if there
     * is none. Example: an owner on EXCH, not expired, class TC, against [EXCH expired, EXCH live
     * TC2] gives null on the strict pass and the second entry on the loose pass.
     */
    private DerivativeCacheEntry findDerivative(
            final OrderBatch orders,
            final boolean matchTradingClass) {
        for (final DerivativeCacheEntry derivative : orders) {
            if (!StringUtils.areEqual(
                    derivative.getExchange(),
                    this.exchange)) {
                // wrong exchange
                continue;
            }
            boolean derivativeExpired = derivative.isExpired();
            if (derivativeExpired != this.expired) {
                // wrong expired
                continue;
            }
            if (!matchTradingClass
                    || StringUtils.areEqual(
                        derivative.getTradingClass(),
                        this.tradingClass)) {
                // no trading class check required,
                // or the trading class matches
                return derivative;
            }
        }
        return null;
    }

    /**
     * The writer looks up the blotter for source when the contract arrives, not when restore is
     * called.
     */
    public void restore(
            final WatchlistSource source) {
        load(new BlotterContractWriter(this, source));
    }

    /** Resolves the owner's contract into the source's row; the same as restore. */
    public void addSource(
            final WatchlistSource source) {
        restore(source);
    }

    /** The owner a restored ticker symbol stands for; null when the symbol is no owner key. */
    public static Owner forSymbol(
            final String symbol) {
        return isValid(symbol) ? parse(symbol) : null;
    }

    public boolean isContinuous() {
        return StringUtils.isNotEmpty(
            this.contKey);
    }

    @Override
    public boolean equals(
            final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Owner other = (Owner) obj;
        // Compares all seven fields; because a continuous owner's other fields are fixed, two
        // continuous owners are equal exactly when their keys match.
        if (!(Objects.equals(this.conId, other.conId)
                && Objects.equals(this.expired, other.expired)
                && Objects.equals(this.symbol, other.symbol)
                && Objects.equals(this.currency, other.currency)
                && Objects.equals(this.exchange, other.exchange)
                && Objects.equals(this.tradingClass, other.tradingClass)
                && Objects.equals(this.contKey, other.contKey))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal owners always hash equally.
        final int prime = 31;
        int result = ((this.symbol == null) ? 0 : this.symbol.hashCode());
        result = prime * result + this.conId;
        result = prime * result + ((this.currency == null) ? 0 : this.currency.hashCode());
        result = prime * result + ((this.exchange == null) ? 0 : this.exchange.hashCode());
        result = prime * result + ((this.tradingClass == null) ? 0 : this.tradingClass.hashCode());
        result = prime * result + (this.expired ? 1 : 0);
        result = prime * result + ((this.contKey == null) ? 0 : this.contKey.hashCode());
        return result;
    }

    /**
     * Static bridge that lets LeadFutureSecdefHandler reach the private instance method.
     */
    static DerivativeCacheEntry findDerivative(
            final Owner owner,
            final OrderBatch orders,
            final boolean matchTradingClass) {
        return owner.findDerivative(orders, matchTradingClass);
    }

    /**
     * Package accessors that give BlotterContractWriter and LeadFutureSecdefHandler the shared
     * client context and logger.
     */
    static ClientContext context() {
        return clientContext();
    }

    static Logger logger() {
        return LOG;
    }
}

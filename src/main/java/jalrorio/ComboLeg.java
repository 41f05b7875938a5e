package jalrorio;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jfix.ColumnFilter;

/**
 * One leg of a combination: its contract, how many of it per combo unit (the ratio) and whether
 * it is bought or sold (a FIX side code: '1' buy, '2' sell, '5' sell short).
 */
public class ComboLeg implements Cloneable, Leg, ChainLeg, StrategyLeg {
    public static final char BUY = '1';
    public static final char SELL = '2';
    public static final char SELL_SHORT = '5';

    private Contract2 contract;
    private int ratio;
    private char side;
    /** Exchanges the leg may route to; empty when it follows the contract's exchange. */
    private List<String> exchanges = new ArrayList<>();

    public ComboLeg() {
        this(null, 1, BUY);
    }

    /** A leg of the security definition's contract; the contract is the session's instance of it. */
    public ComboLeg(int ratio, char side, jsecdef.DerivativeCacheEntry secdef) {
        this(secdef == null ? null : jclient.ClientContext.getInstance().getContractRegistry().getOrCreate(secdef), ratio, side);
    }

    public ComboLeg(Contract2 contract, int ratio, char side) {
        this.contract = contract;
        this.ratio = ratio;
        this.side = side;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The leg's contract, the instrument the leg trades; same as getContract. */
    public Contract2 getInstrument() {
        return contract;
    }

    /** The security definition of the leg's contract; EMPTY while the leg has none. */
    public jsecdef.DerivativeCacheEntry getDefinition() {
        return contract == null ? jsecdef.DerivativeCacheEntry.EMPTY : contract.getSecdef();
    }

    /** The security definition of the leg's contract, as getDefinition. */
    public jsecdef.DerivativeCacheEntry getDerivative() {
        return getDefinition();
    }

    /** The market the leg trades on: its contract's. */
    public jfix.ExchangeInfo getMarket() {
        return contract;
    }

    public Contract2 contract() {
        return contract;
    }

    public Contract2 legContract() {
        return contract;
    }

    public Contract2 getEc() {
        return contract;
    }

    /** The leg's contract, which holds its server details. */
    public Contract2 getContractDetails() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** True while the leg is selected in the table that shows it. */
    private boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRatio() {
        return ratio;
    }

    public int ratio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = (int) Math.round(ratio);
    }

    /** The number of units of this leg in a combo order of the given size. */
    public int getQuantity(int comboQuantity) {
        return comboQuantity * ratio;
    }

    public int getQuantity() {
        return ratio;
    }

    public int getSide() {
        return side;
    }

    /** The side the leg trades, as its FIX code; the same as getSideCode. */
    @Override
    public char getAction() {
        return getSideCode();
    }

    public char getSideCode() {
        return side;
    }

    public char action() {
        return side;
    }

    public void setSide(char side) {
        this.side = side;
    }

    public boolean isBuy() {
        return side == BUY;
    }

    public boolean isSell() {
        return side == SELL || side == SELL_SHORT;
    }

    /** The leg trades on the given side; a short sale counts as a sale. */
    public boolean matchesSide(char c) {
        boolean sell = c == SELL || c == SELL_SHORT;
        return sell == isSell();
    }

    public int getConid() {
        return contract == null ? 0 : contract.getConid();
    }

    public int conid() {
        return getConid();
    }

    public int getConId() {
        return getConid();
    }

    public int getContractId() {
        return getConid();
    }

    public int getId() {
        return getConid();
    }

    public String getSymbol() {
        return contract == null ? null : contract.getSymbol();
    }

    public ColumnFilter getSecType() {
        return contract == null ? null : contract.getSecType();
    }

    /** Where the leg sorts among a combo's legs: plain securities before derivatives, unknown legs last. */
    public int getRank() {
        ColumnFilter type = getSecType();
        return type == null ? Integer.MAX_VALUE : type.isDerivative() ? 1 : 0;
    }

    public ColumnFilter secType() {
        return getSecType();
    }

    public ColumnFilter getType() {
        return getSecType();
    }

    /** The filter market data of the leg is requested with: its security type. */
    public ColumnFilter getFilter() {
        return getSecType();
    }

    public String getExpiry() {
        return contract == null ? null : contract.getExpiry();
    }

    public String getCurrency() {
        return contract == null ? null : contract.getCurrency();
    }

    public String getExchange() {
        if (!exchanges.isEmpty()) {
            return exchanges.get(0);
        }
        return contract == null ? null : contract.getExchange();
    }

    public List<String> exchanges() {
        if (exchanges.isEmpty() && contract != null && contract.getExchange() != null) {
            return Collections.singletonList(contract.getExchange());
        }
        return Collections.unmodifiableList(exchanges);
    }

    public void setExchanges(List<String> list) {
        exchanges = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public boolean hasExchange(String exchange) {
        return exchange != null && exchanges().contains(exchange);
    }

    public double getMultiplier() {
        return contract == null ? 1 : contract.getMultiplier();
    }

    public char getRight() {
        return contract == null ? 0 : contract.getRight();
    }

    public String getKey() {
        return contract == null ? String.valueOf(getConid()) : contract.getKey();
    }

    /** The key of the leg's contract, as the contract registry looks it up. */
    public String contractKey() {
        return getKey();
    }

    /** The name of the leg: its contract's local symbol, else its description. */
    public String getName() {
        if (contract == null) {
            return "";
        }
        String s = contract.getLocalSymbol();
        return s == null || s.isEmpty() ? contract.getDescription() : s;
    }

    /** Identifies the leg among others: its contract's key. */
    public String getLegId() {
        return getKey();
    }

    /** The key the leg's definition answer is kept under in a combo builder: its contract's key. */
    public String getLegKey() {
        return getKey();
    }

    /** The leg's contract has expired: its expiry is before today. */
    public boolean isExpired() {
        LocalDate expiry = contract == null ? null : contract.getExpiryDate();
        return expiry != null && expiry.isBefore(LocalDate.now());
    }

    /** The leg can be traded: its contract is known to the server and has not expired. */
    public boolean isActive() {
        return getConid() > 0 && !isExpired();
    }

    public String getDescription() {
        return contract == null ? "" : contract.getDescription();
    }

    /**
     * The leg as one line: side, ratio and symbol, and for an option leg its expiry, strike and
     * right. The strike is rounded to the nearest multiple of the bucket size when that is positive
     * and written with the given decimal separator, e.g. "SELL 2 IBM 20240119 147,5 C".
     */
    public String format(char digitSeparator, double sharePriceBucketSize) {
        StringBuilder sb = new StringBuilder();
        sb.append(isSell() ? "SELL " : "BUY ").append(ratio).append(' ');
        sb.append(contract == null || contract.getSymbol() == null ? getName() : contract.getSymbol());
        if (contract != null && contract.isOption()) {
            double strike = contract.getStrike();
            java.math.BigDecimal strikeValue = new java.math.BigDecimal(Double.toString(strike));
            if (sharePriceBucketSize > 0) {
                strikeValue = java.math.BigDecimal.valueOf(Math.round(strike / sharePriceBucketSize))
                        .multiply(new java.math.BigDecimal(Double.toString(sharePriceBucketSize)));
            }
            String strikeText = strikeValue.stripTrailingZeros().toPlainString();
            if (getExpiry() != null) {
                sb.append(' ').append(getExpiry());
            }
            sb.append(' ').append(strikeText.replace('.', digitSeparator));
            if (getRight() != 0) {
                sb.append(' ').append(getRight());
            }
        }
        return sb.toString();
    }

    /**
     * The leg as a row of an order's tooltip: its signed ratio and name, then the exchange it routes
     * to when that differs from the order's. The sign is the side the leg trades for an order on
     * orderSide: a leg bought with the combo is sold when the order sells the combo.
     */
    public String describe(char orderSide, String orderExchange) {
        boolean orderSells = orderSide == SELL || orderSide == SELL_SHORT;
        boolean legSells = isSell() != orderSells;
        StringBuilder sb = new StringBuilder();
        sb.append(legSells ? '-' : '+').append(ratio).append(' ').append(getName());
        String exchange = getExchange();
        if (exchange != null && !exchange.isEmpty()
                && (orderExchange == null || !exchange.equalsIgnoreCase(orderExchange))) {
            sb.append(" @").append(exchange);
        }
        return sb.toString();
    }

    @Override
    public ComboLeg clone() {
        try {
            ComboLeg c = (ComboLeg) super.clone();
            c.exchanges = new ArrayList<>(exchanges);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComboLeg)) {
            return false;
        }
        ComboLeg l = (ComboLeg) o;
        return getConid() == l.getConid() && ratio == l.ratio && isSell() == l.isSell();
    }

    @Override
    public int hashCode() {
        return getConid() * 31 + ratio * 2 + (isSell() ? 1 : 0);
    }

    @Override
    public String toString() {
        return (isSell() ? "SELL " : "BUY ") + ratio + " " + getKey();
    }
}

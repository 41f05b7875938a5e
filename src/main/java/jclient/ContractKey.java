package jclient;

import java.util.Objects;

/**
 * Identifies a contract by its id and the exchange it is quoted on. EMPTY stands for no contract.
 */
public final class ContractKey implements Comparable<ContractKey> {

    public static final ContractKey EMPTY = new ContractKey( 0, "");

    private final int conid;
    private final String exchange;

    public ContractKey( int conid, String exchange) {
        this.conid = conid;
        this.exchange = exchange == null ? "" : exchange;
    }

    /** The key of the contract, or EMPTY for a null contract. */
    public static ContractKey of( Contract2 contract) {
        return Contract2.isNull( contract) ? EMPTY : new ContractKey( contract.getConid(), contract.getExchange());
    }

    /** The key of the contract id on no particular exchange. */
    public static ContractKey of( int conid) {
        return new ContractKey( conid, "");
    }

    /** True for null and for a key without a contract id. */
    public static boolean isEmpty( ContractKey key) {
        return key == null || key.conid == 0;
    }

    /** The market data entitlements the contract is shown under: those of the current session. */
    public Permissions entitlements() {
        return ClientContext.getInstance().entitlements();
    }

    public int getConid() {
        return conid;
    }

    public int conid() {
        return conid;
    }

    public String getExchange() {
        return exchange;
    }

    @Override
    public boolean equals( Object o) {
        if ( !(o instanceof ContractKey)) {
            return false;
        }
        ContractKey k = (ContractKey) o;
        return conid == k.conid && exchange.equals( k.exchange);
    }

    @Override
    public int hashCode() {
        return Objects.hash( conid, exchange);
    }

    @Override
    public int compareTo( ContractKey o) {
        int c = Integer.compare( conid, o.conid);
        return c != 0 ? c : exchange.compareTo( o.exchange);
    }

    @Override
    public String toString() {
        return exchange.isEmpty() ? String.valueOf( conid) : conid + "@" + exchange;
    }
}

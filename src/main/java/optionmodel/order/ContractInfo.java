package optionmodel.order;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;

/**
 * The description of one contract as orders, positions and contract lists refer to it: the
 * contract itself when it is known, otherwise the key it was named by. NONE and EMPTY stand for
 * "no contract"; the reference contract of an order defaults to NONE.
 */
public class ContractInfo implements Comparable<ContractInfo> {

    /** No contract. */
    public static final ContractInfo NONE = new ContractInfo(Contract2.NONE, "");

    /** A contract not chosen yet; equal in content to NONE. */
    public static final ContractInfo EMPTY = NONE;

    /** Shared state of the contract lists; non-null so the callers keep their normal branch. */
    private static final String MARKER = "";

    private final Contract2 contract;
    private final String key;

    public ContractInfo(Contract2 contract) {
        this(contract != null ? contract : Contract2.NONE, contract != null ? contract.getContractKey() : "");
    }

    /** A contract known by its key only, e.g. "8314@SMART". */
    public ContractInfo(String contractKey) {
        this(Contract2.NONE, contractKey != null ? contractKey : "");
    }

    /** The contract a definition names: the session's contract with its id, else its key. */
    public ContractInfo(DerivativeCacheEntry entry) {
        this(knownContract(entry), entry == null ? "" : entry.getConid() + "@" + entry.getExchange());
    }

    private static Contract2 knownContract(DerivativeCacheEntry entry) {
        ClientContext client = ClientContext.getInstance();
        Contract2 known = entry == null || client == null ? null : client.getContractRegistry().find(entry.getConid());
        return known != null ? known : Contract2.NONE;
    }

    private ContractInfo(Contract2 contract, String key) {
        this.contract = contract;
        this.key = key;
    }

    public static String marker() {
        return MARKER;
    }

    /** Same as marker(). */
    public static String flag() {
        return MARKER;
    }

    /** Same as marker(). */
    public static String token() {
        return MARKER;
    }

    /** True for no contract or the default (NONE) one. */
    public static boolean isDefault(ContractInfo info) {
        return info == null || info == NONE || (Contract2.isEmpty(info.contract) && info.key.isEmpty());
    }

    /** True when neither the contract nor its key is known. */
    public static boolean isUnknown(ContractInfo info) {
        return isDefault(info);
    }

    /** The contract, Contract2.NONE when only the key is known. */
    public Contract2 getContract() {
        return contract;
    }

    /** Turns a contract into the text contract lists show. */
    @FunctionalInterface
    public interface Formatter {
        String format(Contract2 product, boolean withDetails);
    }

    /** The contract's description, with details followed by its exchange and currency. */
    public static final Formatter DESCRIPTION = (product, withDetails) -> product.getDescription(withDetails);

    /** The formatter of the described contract. */
    public Formatter getFormatter() {
        return DESCRIPTION;
    }

    /** The described contract itself; Contract2.NONE when only the key is known. */
    public Contract2 getProduct() {
        return contract;
    }

    public String getKey() {
        return key;
    }

    public int getConid() {
        if (!Contract2.isEmpty(contract)) {
            return contract.getConid();
        }
        // A key starts with the conid, e.g. "8314@SMART".
        int end = key.indexOf('@');
        try {
            return Integer.parseInt(end < 0 ? key : key.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getId() {
        return getConid();
    }

    /** Same as getConid(). */
    public int conid() {
        return getConid();
    }

    /**
     * What the contract is, as a text that changes when its definition does: key, local symbol,
     * expiry, strike and description.
     */
    public String details() {
        if (Contract2.isEmpty(contract)) {
            return key;
        }
        return key + '|' + contract.getLocalSymbol() + '|' + contract.getExpiry() + '|' + contract.getStrike() + '|'
                + contract.getDescription();
    }

    /** A number that tells contracts apart: the conid, or the key's hash when the conid is unknown. */
    public int code() {
        int conid = getConid();
        return conid != 0 ? conid : key.hashCode();
    }

    public String getSymbol() {
        return contract.getSymbol();
    }

    public String symbol() {
        return getSymbol();
    }

    public ColumnFilter securityType() {
        return contract.getSecType();
    }

    public String getExchange() {
        return contract.getExchange();
    }

    public String getCurrency() {
        return contract.getCurrency();
    }

    public String getExpiry() {
        return contract.getExpiry();
    }

    public double getMultiplier() {
        return contract.getMultiplier();
    }

    /** The contract's ratio; 0 when the contract is not known. */
    public double ratio() {
        return contract.getRatio();
    }

    /** Orders by symbol, then expiry, then conid; unknown values come first. */
    @Override
    public int compareTo(ContractInfo o) {
        int c = compareText(getSymbol(), o.getSymbol());
        if (c == 0) {
            c = compareText(getExpiry(), o.getExpiry());
        }
        return c != 0 ? c : Integer.compare(code(), o.code());
    }

    private static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContractInfo)) {
            return false;
        }
        ContractInfo other = (ContractInfo) o;
        return code() == other.code() && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return code();
    }

    @Override
    public String toString() {
        String symbol = Contract2.isEmpty(contract) ? null : contract.getSymbol();
        return symbol != null && !symbol.isEmpty() ? symbol : key;
    }
}

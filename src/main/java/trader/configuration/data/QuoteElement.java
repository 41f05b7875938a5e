package trader.configuration.data;

import java.util.Objects;

import jclient.Contract2;
import jfix.ConidExchangePair;
import mivalia.DontObfuscate;
import mivalia.Xmlable;

/**
 * A contract as kept in window settings: its symbol, exchange, contract id and security type.
 * The contract itself is kept while the session runs and rebuilt from the id after loading.
 */
public class QuoteElement implements Xmlable, DontObfuscate {
    private static final char KEY_SEPARATOR = '@';

    private String m_symbol;
    private String m_exchange;
    private int m_conid;
    private String m_secType;
    /** Local elements stand for a default contract and are never loaded from the server. */
    private transient boolean m_local;
    private transient Contract2 m_contract;

    public QuoteElement() {
        this("", "", 0, null);
    }

    public QuoteElement(String symbol, String exchange, int conid, String secType) {
        m_symbol = symbol == null ? "" : symbol;
        m_exchange = exchange == null ? "" : exchange;
        m_conid = conid;
        m_secType = secType;
    }

    /** An element for the contract. */
    public static QuoteElement create(Contract2 contract) {
        return create(contract, false);
    }

    /** An element for the contract; a local one is skipped when contracts are loaded. */
    public static QuoteElement create(Contract2 contract, boolean local) {
        Contract2 c = contract == null ? Contract2.EMPTY : contract;
        QuoteElement e = new QuoteElement(c.getSymbol(), c.getExchange(), c.getConid(),
                c.getSecType() == null ? null : String.valueOf(c.getSecType()));
        e.m_contract = c;
        e.m_local = local;
        return e;
    }

    public static QuoteElement a(Contract2 contract) {
        return create(contract);
    }

    public static QuoteElement fromContract(Contract2 contract) {
        return create(contract);
    }

    public static QuoteElement of(Contract2 contract) {
        return create(contract);
    }

    /** The element of the contract the key names (its id and exchange). */
    public static QuoteElement of(jclient.ContractKey key) {
        return key == null ? new QuoteElement() : forKey(key.getConid() + String.valueOf(KEY_SEPARATOR) + key.getExchange());
    }

    /** The element a key of {@link #getKey()} stands for. */
    public static QuoteElement forKey(String key) {
        if (key == null || key.isEmpty()) {
            return new QuoteElement();
        }
        int at = key.indexOf(KEY_SEPARATOR);
        String id = at < 0 ? key : key.substring(0, at);
        String exchange = at < 0 ? "" : key.substring(at + 1);
        int conid;
        try {
            conid = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            conid = 0;
        }
        return new QuoteElement(conid == 0 ? id : "", exchange, conid, null);
    }

    /** The symbol of the contract, or "" for none. */
    public static String getSymbol(Contract2 contract) {
        if (contract == null || contract.getSymbol() == null) {
            return "";
        }
        return contract.getSymbol();
    }

    /** True for an element that names a contract. */
    public static boolean isValid(QuoteElement element) {
        return element != null && !element.isEmpty();
    }

    /** True when the element names no contract. */
    public boolean isEmpty() {
        return m_conid <= 0 && (m_symbol == null || m_symbol.isEmpty());
    }

    public boolean isLocal() {
        return m_local;
    }

    /** The contract of the element; built from the stored fields when none was kept. */
    public Contract2 getContract() {
        if (m_contract == null) {
            m_contract = new Contract2(m_conid, m_symbol, null, m_exchange, "");
        }
        return m_contract;
    }

    public Contract2 getQuote() {
        return getContract();
    }

    public ConidExchangePair getConidExchangePair() {
        return new ConidExchangePair(m_conid, m_exchange);
    }

    /** The key "conid@exchange" that {@link #forKey(String)} reads back. */
    public String getKey() {
        return (m_conid != 0 ? String.valueOf(m_conid) : m_symbol) + KEY_SEPARATOR + m_exchange;
    }

    public int getContractId() {
        return m_conid;
    }

    public int getConid() {
        return m_conid;
    }

    public int conid() {
        return m_conid;
    }

    public String exchange() {
        return m_exchange;
    }

    public String getExchange() {
        return m_exchange;
    }

    public String secType() {
        return m_secType;
    }

    /** The name shown for the element: its symbol, or the contract id when it has none. */
    public String getName() {
        return toString();
    }

    /** The name of the underlying: the symbol the element was saved with. */
    public String getUnderlying() {
        return m_symbol;
    }

    @Override
    public String getTagName() {
        return "quote-element";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuoteElement)) {
            return false;
        }
        QuoteElement e = (QuoteElement) o;
        return m_conid == e.m_conid && Objects.equals(m_exchange, e.m_exchange)
                && (m_conid != 0 || Objects.equals(m_symbol, e.m_symbol));
    }

    @Override
    public int hashCode() {
        return m_conid != 0 ? 31 * m_conid + Objects.hashCode(m_exchange) : Objects.hashCode(m_symbol);
    }

    @Override
    public String toString() {
        return m_symbol != null && !m_symbol.isEmpty() ? m_symbol : String.valueOf(m_conid);
    }
}

package feature.spreadanalyzer;

import jclient.Contract2;

import mivalia.DontObfuscate;

/**
 * The identity of a contract as it is stored with a saved chart or analysis: contract id, symbol,
 * exchange and currency. It is a plain bean so the xml persistence can fill it.
 */
public class ContractData implements DontObfuscate {
    private int m_conid;
    private String m_symbol;
    private String m_exchange;
    private String m_currency;

    /** Used by xml deserialization. */
    public ContractData() {
    }

    /** Takes the identity of the given contract. */
    public ContractData(Contract2 contract) {
        m_conid = contract.getConid();
        m_symbol = contract.getSymbol();
        m_exchange = contract.getExchange();
        m_currency = contract.getCurrency();
    }

    public int getConid() {
        return m_conid;
    }

    public void setConid(int conid) {
        m_conid = conid;
    }

    public String getSymbol() {
        return m_symbol;
    }

    public void setSymbol(String symbol) {
        m_symbol = symbol;
    }

    public String getExchange() {
        return m_exchange;
    }

    public void setExchange(String exchange) {
        m_exchange = exchange;
    }

    public String getCurrency() {
        return m_currency;
    }

    public void setCurrency(String currency) {
        m_currency = currency;
    }

    /** Whether the stored identity names the given contract. */
    public boolean matches(Contract2 contract) {
        return contract != null && contract.getConid() == m_conid;
    }

    @Override
    public String toString() {
        return m_symbol + "@" + m_exchange + " (" + m_conid + ", " + m_currency + ")";
    }
}

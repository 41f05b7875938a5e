package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ExchangeInfo2;

/**
 * The exchanges of a contract once the server has listed them, with the descriptions of the
 * exchanges the session knows.
 */
public class ContractExchanges {
    private static final Map<String, String> DESCRIPTIONS = new ConcurrentHashMap<>();

    private volatile ExchangeInfo2 info;

    /** Records the description of an exchange code, for every contract. */
    public static void setDescription(String code, String description) {
        if (code != null && description != null) {
            DESCRIPTIONS.put(code, description);
        }
    }

    /** The recorded description of the exchange code; the code itself when none is recorded. */
    public String displayName(String code) {
        if (code == null) {
            return null;
        }
        String description = DESCRIPTIONS.get(code);
        return description != null && !description.isEmpty() ? description : code;
    }

    /** Takes the exchanges the server listed for the contract, in its order. */
    public void setExchanges(List<String> codes) {
        info = new ExchangeInfo2(codes, DESCRIPTIONS);
    }

    /** Whether the exchanges have been listed. */
    public boolean isLoaded() {
        return info != null;
    }

    /** The listed exchange codes; empty until they are listed. */
    public List<String> getCodes() {
        ExchangeInfo2 listed = info;
        return listed == null ? java.util.Collections.emptyList() : listed.getCodes();
    }

    /** The exchanges as the session shows them; null until they are listed. */
    public ExchangeInfo2 getInfo(ClientContext session) {
        return info;
    }
}

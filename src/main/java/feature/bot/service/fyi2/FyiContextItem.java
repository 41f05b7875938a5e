package feature.bot.service.fyi2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * An item of the context an FYI notification leads to: its type, the contract it is about, if
 * any, and its named parameters in document order.
 */
public class FyiContextItem {
    private String type;
    private Contract2 contract;
    private final Map<String, String> params = new LinkedHashMap<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The contract of the item, or null when it names none. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** Sets a parameter; a repeated name keeps the last value. */
    public void setParam(String name, String value) {
        params.put(name, value);
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    @Override
    public String toString() {
        return type + params;
    }
}

package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The exchanges a contract trades on, in the order the server lists them: each one's code and
 * description by its index.
 */
public class ExchangeInfo2 {
    private final List<String> codes;
    private final Map<String, String> descriptions;

    public ExchangeInfo2(List<String> codes, Map<String, String> descriptions) {
        this.codes = codes == null ? new ArrayList<>() : new ArrayList<>(codes);
        this.descriptions = descriptions == null ? Collections.emptyMap() : descriptions;
    }

    /** The code of the exchange at the index; null for an index outside the list. */
    public String getName(int index) {
        return index >= 0 && index < codes.size() ? codes.get(index) : null;
    }

    /** The description of the exchange at the index, else its code; null outside the list. */
    public String getDescription(int index) {
        String code = getName(index);
        if (code == null) {
            return null;
        }
        String description = descriptions.get(code);
        return description != null ? description : code;
    }

    public int size() {
        return codes.size();
    }

    public List<String> getCodes() {
        return Collections.unmodifiableList(codes);
    }
}

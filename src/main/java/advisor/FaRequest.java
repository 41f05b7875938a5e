package advisor;

import java.util.LinkedHashMap;
import java.util.Map;

import jfix.JournalHeader;

/**
 * A request of the advisor lookups: its reply code (6556) and the user, account, group or
 * profile it asks about. The reply carries the same code.
 */
final class FaRequest extends JournalHeader {
    static final int CODE = 6556;
    static final int USER = 553;
    static final int ACCOUNT = 1;
    static final int GROUP = 6557;
    static final int PROFILE = 6558;
    static final int KIND = 6555;

    private final Map<Integer, String> fields = new LinkedHashMap<>();

    FaRequest(String kind, String code) {
        super('U');
        fields.put(KIND, kind);
        fields.put(CODE, code);
    }

    FaRequest with(int tag, String value) {
        if (value != null) {
            fields.put(tag, value);
        }
        return this;
    }

    @Override
    public void appendBody(StringBuffer out) {
        for (Map.Entry<Integer, String> field : fields.entrySet()) {
            appendField(out, field.getKey(), field.getValue());
        }
    }
}

// Stand-in for the remote trading server: a message as tag=value fields in order.
package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A message as its fields in order, without the framing fields (8, 9, 10). The type is tag 35;
 * application messages are type U with their application type in tag 6040.
 */
public class FixMessage {

    static final char SOH = '\u0001';

    private final List<Integer> tags = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    /** A new message of the given type (tag 35). */
    public FixMessage(String type) {
        set(35, type);
    }

    private FixMessage() {
    }

    /** A new application message (35=U) of the given application type (tag 6040). */
    public static FixMessage app(int appType) {
        return new FixMessage("U").set(6040, appType);
    }

    /** Parses the fields of a message body or a whole framed message; the framing fields are left out. */
    public static FixMessage parse(String text) {
        FixMessage msg = new FixMessage();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(SOH, start);
            if (end < 0) {
                end = text.length();
            }
            String field = text.substring(start, end);
            int eq = field.indexOf('=');
            if (eq > 0) {
                try {
                    int tag = Integer.parseInt(field.substring(0, eq));
                    if (tag != 8 && tag != 9 && tag != 10) {
                        msg.add(tag, field.substring(eq + 1));
                    }
                } catch (NumberFormatException e) {
                    // a field without a numeric tag is skipped
                }
            }
            start = end + 1;
        }
        return msg;
    }

    public String getType() {
        return get(35);
    }

    /** The application type (tag 6040), 0 when the message has none. */
    public int getAppType() {
        return getInt(6040, 0);
    }

    /** The value of the first field with the tag, or null. */
    public String get(int tag) {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) == tag) {
                return values.get(i);
            }
        }
        return null;
    }

    public int getInt(int tag, int def) {
        String v = get(tag);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(int tag, double def) {
        String v = get(tag);
        try {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(int tag) {
        return get(tag) != null;
    }

    /** Sets the first field with the tag, or appends it when there is none. */
    public FixMessage set(int tag, Object value) {
        String v = String.valueOf(value);
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) == tag) {
                values.set(i, v);
                return this;
            }
        }
        return add(tag, value);
    }

    /** Appends a field, also when one with the tag is there already. */
    public FixMessage add(int tag, Object value) {
        tags.add(tag);
        values.add(String.valueOf(value));
        return this;
    }

    /** Copies the field from another message when it has one. */
    public FixMessage copy(FixMessage from, int tag) {
        String v = from.get(tag);
        return v == null ? this : set(tag, v);
    }

    /** The fields after the type as tag=value text with separators, in order. */
    String bodyFields() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            int tag = tags.get(i);
            if (tag != 35 && tag != 34 && tag != 52) {
                sb.append(tag).append('=').append(values.get(i)).append(SOH);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            int tag = tags.get(i);
            String v = tag == 554 || tag == 6399 ? "***" : values.get(i);
            sb.append(tag).append('=').append(v).append('|');
        }
        return sb.toString();
    }
}

package feature.advancedorderreject.json;

import feature.advancedorderreject.AdvancedOrderRejectMgr$RejectionType;
import feature.advancedorderreject.RejectField;
import feature.advancedorderreject.RejectGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The advanced reject of a previewed order as the server sends it, a JSON object: the kind of
 * reject, the fields the user must supply ({"key", "tag"}) and the values the order is sent back
 * with, by FIX tag.
 */
public final class RejectInfo {
    private final AdvancedOrderRejectMgr$RejectionType type;
    private final List<RejectField> fields;
    private final Map<Integer, String> values;

    private RejectInfo(AdvancedOrderRejectMgr$RejectionType type, List<RejectField> fields, Map<Integer, String> values) {
        this.type = type;
        this.fields = Collections.unmodifiableList(fields);
        this.values = Collections.unmodifiableMap(values);
    }

    /** Reads the reject from its JSON text; null when the text holds no JSON object. */
    public static RejectInfo parse(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text.trim());
            AdvancedOrderRejectMgr$RejectionType type = AdvancedOrderRejectMgr$RejectionType.GENERIC_REJECTION;
            String name = json.optString("type", "");
            for (AdvancedOrderRejectMgr$RejectionType candidate : AdvancedOrderRejectMgr$RejectionType.values()) {
                if (candidate.name().equalsIgnoreCase(name)) {
                    type = candidate;
                }
            }
            List<RejectField> fields = new ArrayList<>();
            JSONArray array = json.optJSONArray("fields");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject field = array.optJSONObject(i);
                    if (field != null) {
                        fields.add(new RejectField(field.optString("key", ""), field.optInt("tag", 0)));
                    }
                }
            }
            Map<Integer, String> values = new LinkedHashMap<>();
            JSONObject given = json.optJSONObject("values");
            if (given != null) {
                for (String key : given.keySet()) {
                    values.put(Integer.valueOf(key.trim()), given.optString(key, ""));
                }
            }
            return new RejectInfo(type, fields, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public AdvancedOrderRejectMgr$RejectionType getType() {
        return type;
    }

    /** The fields the user must supply. */
    public List<RejectField> getFields() {
        return fields;
    }

    /** The values the order is sent back with, by FIX tag. */
    public Map<Integer, String> getValues() {
        return values;
    }

    /** The kind of reject with the fields it asks for. */
    public RejectGroup toGroup() {
        return new RejectGroup(type, fields);
    }
}

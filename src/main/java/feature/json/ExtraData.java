package feature.json;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import feature.json.IJSONProcessorProvider.ExtraDataFlag;

/**
 * The extra data a web app sends with its first message: the flags it sets.
 */
public class ExtraData {

    public static final String FLAGS_KEY = "flags";

    private final Set<ExtraDataFlag> flags;

    public ExtraData(Set<ExtraDataFlag> flags) {
        this.flags = flags.isEmpty() ? EnumSet.noneOf(ExtraDataFlag.class) : EnumSet.copyOf(flags);
    }

    /** Reads the flag names of the "flags" array; unknown names are skipped. */
    public static ExtraData fromJson(JSONObject json) {
        Set<ExtraDataFlag> flags = EnumSet.noneOf(ExtraDataFlag.class);
        JSONArray array = json != null ? json.optJSONArray(FLAGS_KEY) : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i, null);
                for (ExtraDataFlag f : ExtraDataFlag.values()) {
                    if (f.name().equalsIgnoreCase(name)) {
                        flags.add(f);
                    }
                }
            }
        }
        return new ExtraData(flags);
    }

    public Set<ExtraDataFlag> getFlags() {
        return Collections.unmodifiableSet(flags);
    }
}

package feature.bot.statemachine.commands;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The research the user may see for a contract, as the server granted it: the kinds granted, each
 * with the text it delivered.
 */
public class ResearchPermissions {
    private final Map<ResearchType<?>, String> granted = new LinkedHashMap<>();

    /** Grants the kind, with the text the server delivered for it ("" for none). */
    public void grant(ResearchType<?> type, String text) {
        granted.put(type, text != null ? text : "");
    }

    /** Whether the kind was granted. */
    public boolean contains(ResearchType<?> type) {
        return granted.containsKey(type);
    }

    /** The text delivered for the kind; null when it was not granted. */
    public String getText(ResearchType<?> type) {
        return granted.get(type);
    }

    /** The kinds granted with their texts, in the order granted. */
    public Map<ResearchType<?>, String> getGranted() {
        return java.util.Collections.unmodifiableMap(granted);
    }

    /** Whether the permissions grant nothing: none were given, or no kind was granted. */
    public static boolean isEmpty(ResearchPermissions permissions) {
        return permissions == null || permissions.granted.isEmpty();
    }

    @Override
    public String toString() {
        return granted.keySet().toString();
    }
}

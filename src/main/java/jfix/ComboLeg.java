package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-instrument-type entries received at logon (tag 6052): sections "TYPE:entry,entry" separated
 * by ';', where an entry is a name, or "name=number" for a value looked up by name.
 */
public class ComboLeg {
    private final Map<InstrumentType, Map<String, String>> sections = new EnumMap<>(InstrumentType.class);

    public void parse(String desc) {
        sections.clear();
        for (String section : ClientAccount.split(desc)) {
            int colon = section.indexOf(':');
            InstrumentType type = InstrumentType.fromName(colon < 0 ? section : section.substring(0, colon).trim());
            if (type == null) {
                continue;
            }
            Map<String, String> entries = sections.computeIfAbsent(type, t -> new LinkedHashMap<>());
            if (colon < 0) {
                continue;
            }
            for (String entry : section.substring(colon + 1).split(",")) {
                String e = entry.trim();
                if (e.isEmpty()) {
                    continue;
                }
                int eq = e.indexOf('=');
                if (eq < 0) {
                    entries.put(e, "");
                } else {
                    entries.put(e.substring(0, eq).trim(), e.substring(eq + 1).trim());
                }
            }
        }
    }

    /** The entry names of a type, in received order; empty when the type has none. */
    public List<String> get(InstrumentType type) {
        Map<String, String> entries = type == null ? null : sections.get(type);
        return entries == null ? Collections.emptyList() : new ArrayList<>(entries.keySet());
    }

    /** The entry names listed for the security type, or null when it has no section. */
    public String[] getSymbols(ColumnFilter filter) {
        InstrumentType type = filter == null ? null : InstrumentType.fromName(filter.toString());
        if (type == null || !sections.containsKey(type)) {
            return null;
        }
        return get(type).toArray(new String[0]);
    }

    /** The number given for the name under the type; 0 when absent or not a number. */
    public int getInt(InstrumentType type, String name) {
        Map<String, String> entries = type == null ? null : sections.get(type);
        String value = entries == null || name == null ? null : entries.get(name);
        return value == null ? 0 : FixFieldReader.readInt(value);
    }
}

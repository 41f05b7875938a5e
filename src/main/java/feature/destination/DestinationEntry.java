package feature.destination;

import java.util.Collections;
import java.util.List;

/**
 * One row of the algo destination list: an algo with its name and the info lines shown in its
 * tooltip, or the header and link rows.
 */
public class DestinationEntry {

    /** The header row above the entries. */
    public static final DestinationEntry HEADER = new DestinationEntry("", Collections.emptyList());
    /** The link row below the entries. */
    public static final DestinationEntry LINK = new DestinationEntry("", Collections.emptyList());

    private final String name;
    private final List<String> info;

    public DestinationEntry(String name, List<String> info) {
        this.name = name;
        this.info = info != null ? info : Collections.emptyList();
    }

    public String getName() {
        return name;
    }

    /** The description lines of the entry; empty when it has none. */
    public List<String> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return name;
    }
}

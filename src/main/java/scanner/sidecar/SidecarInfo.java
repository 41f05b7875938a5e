package scanner.sidecar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Readable lines about a sidecar scanner template, e.g. its filter criteria.
 */
public class SidecarInfo {
    private final String name;
    private final List<String> items;

    public SidecarInfo(String name, List<String> items) {
        this.name = name;
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** The name of the template the lines are about. */
    public String getName() {
        return name;
    }

    /** The lines, in order. */
    public List<String> getItems() {
        return Collections.unmodifiableList(items);
    }
}

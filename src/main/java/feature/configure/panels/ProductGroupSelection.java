package feature.configure.panels;

import jutils.ArString;

/**
 * What the product group dialog hands back: the product group picked and the name patterns that
 * narrow it.
 */
public class ProductGroupSelection {

    private final String groupName;
    private final ArString patterns;

    public ProductGroupSelection(String groupName, ArString patterns) {
        this.groupName = groupName;
        this.patterns = patterns == null ? new ArString() : patterns;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The name patterns; empty when the whole group is meant. */
    public ArString getPatterns() {
        return patterns;
    }

    @Override
    public String toString() {
        return groupName + " " + patterns;
    }
}

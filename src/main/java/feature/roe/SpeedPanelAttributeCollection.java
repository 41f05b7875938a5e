package feature.roe;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the rapid order entry panel in the order they are shown. The order matters: a
 * field is filled from the fields before it, so clearing only needs confirming when the account or
 * route comes before it.
 */
public class SpeedPanelAttributeCollection implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public static final String ACCOUNT = "account";
    public static final String ROUTE = "route";
    public static final String CLEARING = "clearing";
    public static final String ALLOCATION = "allocation";

    /** One field of the panel. */
    public static class Attribute implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;
        private boolean enabled = true;

        public Attribute(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final List<Attribute> attributes = new ArrayList<>();

    /** Adds the field at the end, or moves it there when it is already in the collection. */
    public void add(Attribute attribute) {
        attributes.removeIf(a -> a.getName().equals(attribute.getName()));
        attributes.add(attribute);
    }

    /** The field's position, or -1 when it is null or not in the collection. */
    public int indexOf(Attribute attribute) {
        return attribute == null ? -1 : attributes.indexOf(attribute);
    }

    /** The field with the name, or null when the panel does not show it. */
    public Attribute get(String name) {
        for (Attribute a : attributes) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    public Attribute getAccountAttribute() {
        return get(ACCOUNT);
    }

    public Attribute getRouteAttribute() {
        return get(ROUTE);
    }

    public Attribute getClearingAttribute() {
        return get(CLEARING);
    }

    public Attribute getAllocationAttribute() {
        return get(ALLOCATION);
    }
}

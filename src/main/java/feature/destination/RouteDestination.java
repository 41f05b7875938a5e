package feature.destination;

import java.util.Objects;

/**
 * An entity orders can be routed to: a user with their full name, desk and workgroup, or a desk or
 * workgroup on its own. The key and label of the entity depend on which of its levels is asked.
 */
public class RouteDestination {

    private final DestinationType type;
    private final String userName;
    private final String fullName;
    private final String deskKey;
    private final String deskName;
    private final String workgroupKey;
    private final String workgroupName;

    public RouteDestination(DestinationType type, String userName, String fullName,
                            String deskKey, String deskName, String workgroupKey, String workgroupName) {
        this.type = type;
        this.userName = userName;
        this.fullName = fullName;
        this.deskKey = deskKey;
        this.deskName = deskName;
        this.workgroupKey = workgroupKey;
        this.workgroupName = workgroupName;
    }

    /** A user entity known only by its user name. */
    public static RouteDestination forUser(String userName) {
        return new RouteDestination(DestinationType.USER, userName, null, null, null, null, null);
    }

    /** The name as shown for an entity: wrapped in brackets. */
    public static String decorate(String name) {
        return name == null ? null : "[" + name + "]";
    }

    public DestinationType getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDeskKey() {
        return deskKey;
    }

    public String getWorkgroupKey() {
        return workgroupKey;
    }

    /** The key of the entity at the given level: user name, desk key or workgroup key. */
    public String getKey(DestinationType level) {
        if (level == DestinationType.DESK) {
            return deskKey;
        }
        if (level == DestinationType.WORKGROUP) {
            return workgroupKey;
        }
        return userName;
    }

    /** The key of the entity at its own level. */
    public String getKey() {
        return getKey(type);
    }

    /** The name shown for the entity at the given level; the key when no name is known. */
    public String getLabel(DestinationType level) {
        String label;
        if (level == DestinationType.DESK) {
            label = deskName;
        } else if (level == DestinationType.WORKGROUP) {
            label = workgroupName;
        } else {
            label = fullName;
        }
        return label == null || label.isEmpty() ? getKey(level) : label;
    }

    public String getLabel() {
        return getLabel(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteDestination)) {
            return false;
        }
        RouteDestination other = (RouteDestination) o;
        return type == other.type && Objects.equals(getKey(), other.getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, getKey());
    }

    @Override
    public String toString() {
        return type + ":" + getKey();
    }
}

package belvalio;

import java.io.Serializable;

/**
 * Version of the user's settings layout, as "major.minor". An announcement made for a version is
 * offered to users whose settings are older than it.
 */
public final class SettingsVersion implements Comparable<SettingsVersion>, Serializable {

    private static final long serialVersionUID = 1L;

    /** The version settings have before any upgrade step ran. */
    public static final SettingsVersion INITIAL = new SettingsVersion(1, 0);

    private final int major;
    private final int minor;

    public SettingsVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /** Reads "major" or "major.minor"; INITIAL for an empty or unreadable text. */
    public static SettingsVersion parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return INITIAL;
        }
        String[] parts = text.trim().split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return new SettingsVersion(major, minor);
        } catch (NumberFormatException e) {
            return INITIAL;
        }
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public boolean isOlderThan(SettingsVersion other) {
        return other != null && compareTo(other) < 0;
    }

    @Override
    public int compareTo(SettingsVersion other) {
        return major != other.major ? Integer.compare(major, other.major) : Integer.compare(minor, other.minor);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SettingsVersion && compareTo((SettingsVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        return major * 31 + minor;
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }
}

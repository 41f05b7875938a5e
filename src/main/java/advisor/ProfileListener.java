package advisor;

/**
 * Hears the changes made to allocation profiles in the profile list.
 */
public interface ProfileListener {

    /** The profile with the name was deleted. */
    void profileDeleted(String name);

    /** The profile was renamed from previous to current. */
    void profileRenamed(String previous, String current);
}

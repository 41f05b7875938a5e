package feature.advisorsetup.groups;

/**
 * The profile types the profile editor offers, in the order it lists them, and the one new
 * profiles start with.
 */
public final class ProfileTypes {

    /** The type a new profile, or a row without a type, gets. */
    public static final ProfileType DEFAULT = ProfileType.SHARES;

    /** The types a user can choose for a profile. */
    public static ProfileType[] choices() {
        return new ProfileType[] { ProfileType.SHARES, ProfileType.RATIOS, ProfileType.PERCENTS, ProfileType.CASHQTY };
    }

    private ProfileTypes() {
    }
}

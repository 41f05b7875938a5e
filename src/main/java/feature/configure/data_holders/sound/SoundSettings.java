package feature.configure.data_holders.sound;

import belvalio.Settings;

/**
 * The sound settings of a session: the sound row of each event and the profile the rows were
 * last set from. The profile is kept in the session settings by name, so the next session starts
 * with it selected.
 */
public class SoundSettings {

    /** The settings key the name of the active profile is kept under. */
    static final String PROFILE_KEY = "sound.profile";

    private final Settings settings;
    private final ArSoundRows soundRows = new ArSoundRows();
    private SoundProfile activeProfile;

    /**
     * @param settings the session settings the profile name is kept in; null keeps it for this
     *        session only
     */
    public SoundSettings(Settings settings) {
        this.settings = settings;
    }

    /** The stored sound rows, one per event; the sound table edits copies of them. */
    public ArSoundRows getSoundRows() {
        return soundRows;
    }

    /**
     * The profile selected last: the one set in this session, else the one whose name the
     * settings keep, else the first profile. Null when no profile exists.
     */
    public synchronized SoundProfile getActiveProfile() {
        if (activeProfile == null) {
            SoundProfile[] profiles = SoundProfile.getProfiles();
            String storedName = settings != null ? settings.lookup(PROFILE_KEY) : null;
            for (SoundProfile profile : profiles) {
                if (profile.getName() != null && profile.getName().equals(storedName)) {
                    activeProfile = profile;
                    break;
                }
            }
            if (activeProfile == null && profiles.length > 0) {
                activeProfile = profiles[0];
            }
        }
        return activeProfile;
    }

    /** Selects the profile and keeps its name in the settings. */
    public synchronized void setActiveProfile(SoundProfile profile) {
        activeProfile = profile;
        storeProfile(profile);
    }

    /** Keeps the profile's name in the settings; null removes the stored name. */
    public void storeProfile(SoundProfile profile) {
        if (settings != null) {
            settings.store(PROFILE_KEY, profile != null ? profile.getName() : null);
        }
    }
}

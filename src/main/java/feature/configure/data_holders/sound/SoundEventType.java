package feature.configure.data_holders.sound;

/**
 * An event a sound can be set for, e.g. a fill or a triggered alert: its name, the label the sound
 * table shows, whether its sound may repeat and which repetitions are offered, and whether the
 * sounds that need a sound provider may be chosen for it.
 */
public class SoundEventType {

    /** The repetition choices the repeat column offers for an event. */
    public enum AllowedRepetitionType {
        /** Plain counts only. */
        PLAIN,
        /** Plain counts and the default repetition. */
        WITH_DEFAULT,
        /** Plain counts and repeating until the event is reviewed. */
        WITH_UNTIL_REVIEWED
    }

    private final String name;
    private final String label;
    private final boolean repeatable;
    private final AllowedRepetitionType allowedRepetitions;
    private final boolean extendedSounds;

    public SoundEventType(String name, String label, boolean repeatable, AllowedRepetitionType allowedRepetitions,
            boolean extendedSounds) {
        this.name = name;
        this.label = label;
        this.repeatable = repeatable;
        this.allowedRepetitions = allowedRepetitions != null ? allowedRepetitions : AllowedRepetitionType.PLAIN;
        this.extendedSounds = extendedSounds;
    }

    /** The name the event's sound is stored under. */
    public String getName() {
        return name;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public AllowedRepetitionType getAllowedRepetitions() {
        return allowedRepetitions;
    }

    /** Whether speech and provider sounds may be chosen for the event. */
    public boolean hasExtendedSounds() {
        return extendedSounds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SoundEventType && name.equals(((SoundEventType) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return label != null ? label : name;
    }
}

package trader.alert.data;

/** How an alert or event is made audible. */
public enum SoundType {
    NONE("None"),
    BEEP("Beep"),
    FILE("Sound File"),
    SPEECH("Speech"),
    PROVIDER("Sound Provider");

    public static final SoundType DEFAULT = BEEP;

    /** The types every installation can play. */
    public static final SoundType[] BASIC_TYPES = { NONE, BEEP, FILE };

    /** The basic types and those that need a sound provider. */
    public static final SoundType[] EXTENDED_TYPES = { NONE, BEEP, FILE, SPEECH, PROVIDER };

    public static final SoundType[] VALUES = values();

    private final String label;

    SoundType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

package feature.configure.data_holders.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trader.alert.data.SoundType;

/**
 * A named set of sounds, one per event type: the sound type, the file of file sounds and the
 * repetition. Every profile made is offered in the profile selection, in the order made.
 * Customizable profiles may also use the sounds that need a sound provider.
 */
public class SoundProfile {

    private static final List<SoundProfile> PROFILES = new ArrayList<>();

    private final String name;
    private final boolean customizable;
    private final Map<SoundEventType, Entry> entries = new HashMap<>();

    public SoundProfile(String name, boolean customizable) {
        this.name = name;
        this.customizable = customizable;
        synchronized (PROFILES) {
            PROFILES.add(this);
        }
    }

    /** All profiles, in the order they were made. */
    public static SoundProfile[] getProfiles() {
        synchronized (PROFILES) {
            return PROFILES.toArray(new SoundProfile[0]);
        }
    }

    /** Whether the profile is given and may use the extended sound types. */
    public static boolean isCustomizable(SoundProfile profile) {
        return profile != null && profile.customizable;
    }

    public String getName() {
        return name;
    }

    /** Sets the sound the profile gives the event. */
    public void setSound(SoundEventType event, SoundType type, String file, int repeatCount, int repeatKind) {
        entries.put(event, new Entry(type, file, repeatCount, repeatKind));
    }

    /** Whether the profile sets a sound for the event; events it does not name stay silent. */
    public boolean hasSound(SoundEventType event) {
        return entries.containsKey(event);
    }

    public SoundType getType(SoundEventType event) {
        Entry entry = entries.get(event);
        return entry != null ? entry.type : SoundType.NONE;
    }

    public String getFile(SoundEventType event) {
        Entry entry = entries.get(event);
        return entry != null ? entry.file : null;
    }

    public int getRepeatCount(SoundEventType event) {
        Entry entry = entries.get(event);
        return entry != null ? entry.repeatCount : 1;
    }

    public int getRepeatKind(SoundEventType event) {
        Entry entry = entries.get(event);
        return entry != null ? entry.repeatKind : 0;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The sound of one event. */
    private static final class Entry {
        private final SoundType type;
        private final String file;
        private final int repeatCount;
        private final int repeatKind;

        Entry(SoundType type, String file, int repeatCount, int repeatKind) {
            this.type = type;
            this.file = file;
            this.repeatCount = repeatCount;
            this.repeatKind = repeatKind;
        }
    }
}

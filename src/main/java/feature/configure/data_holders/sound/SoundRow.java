package feature.configure.data_holders.sound;

import java.awt.Toolkit;
import java.io.File;
import java.util.Objects;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

import jsound.PlaybackListener;

import jutils.StringUtils;

import trader.alert.data.SoundType;

/**
 * The sound setting of one event: whether it sounds, the sound type, the file of a file sound,
 * the repetition and further options. A row can play its sound as a sample and compares itself
 * with a sound profile.
 */
public class SoundRow {

    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;

    /** Set while the sound rows are locked to the stored settings. */
    private static volatile boolean locked;
    private static volatile boolean profilesDisabled;

    private final SoundEventType eventType;
    private SoundType type;
    private String file;
    private int options;
    private int state = STATE_ENABLED;
    private int repeatCount = 1;
    private int repeatKind;

    private transient Clip clip;
    private transient PlaybackListener playbackListener;

    public SoundRow(SoundEventType eventType) {
        this.eventType = eventType;
        this.type = SoundType.DEFAULT;
    }

    /** A copy of the row's settings for the same event. */
    public SoundRow(SoundRow other) {
        this.eventType = other.eventType;
        this.type = other.type;
        this.file = other.file;
        this.options = other.options;
        this.state = other.state;
        this.repeatCount = other.repeatCount;
        this.repeatKind = other.repeatKind;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean value) {
        locked = value;
    }

    /** Whether profiles are in use: not switched off and at least one exists. */
    public static boolean hasProfiles() {
        return !profilesDisabled && SoundProfile.getProfiles().length > 0;
    }

    public static void setProfilesDisabled(boolean disabled) {
        profilesDisabled = disabled;
    }

    public SoundEventType getEventType() {
        return eventType;
    }

    public SoundType getType() {
        return type;
    }

    public void setType(SoundType type) {
        this.type = type;
    }

    /** Sets the type picked in the sound menu; picking a sound turns the event's sound on. */
    public void setSoundType(SoundType type) {
        this.type = type;
        if (type != null && type != SoundType.NONE) {
            state = STATE_ENABLED;
        }
    }

    public String getFile() {
        return file;
    }

    /** The file's name without its folder; null when no file is set. */
    public String getFileName() {
        if (file == null) {
            return null;
        }
        int slash = Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'));
        return file.substring(slash + 1);
    }

    /**
     * Sets the sound file and makes the row a file sound. A file that does not exist or cannot be
     * read as audio is refused and leaves the row unchanged.
     */
    public boolean setFile(String path) {
        if (StringUtils.isEmpty(path)) {
            this.file = path;
            return true;
        }
        File f = new File(path);
        if (!f.isFile()) {
            return false;
        }
        try {
            AudioSystem.getAudioFileFormat(f);
        } catch (Exception e) {
            return false;
        }
        this.file = path;
        this.type = SoundType.FILE;
        return true;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return state != STATE_DISABLED;
    }

    /** Turns the event's sound off; the sound settings are kept. */
    public void disable() {
        state = STATE_DISABLED;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatKind() {
        return repeatKind;
    }

    public void setRepeatKind(int repeatKind) {
        this.repeatKind = repeatKind;
    }

    /**
     * Takes the profile's sound for the event and turns it on. Without force, a profile that sets
     * no sound for the event leaves the row's own sound and only turns it on.
     */
    public void applyProfile(SoundProfile profile, boolean force) {
        state = STATE_ENABLED;
        if (profile == null || (!force && !profile.hasSound(eventType))) {
            return;
        }
        type = profile.getType(eventType);
        file = profile.getFile(eventType);
        repeatCount = profile.getRepeatCount(eventType);
        repeatKind = profile.getRepeatKind(eventType);
        if (type == SoundType.NONE) {
            state = STATE_DISABLED;
        }
    }

    /** Whether the row sounds as the profile says; any row matches when there is no profile. */
    public boolean matchesProfile(SoundProfile profile) {
        if (profile == null) {
            return true;
        }
        SoundType profileType = profile.getType(eventType);
        if (!isEnabled()) {
            return profileType == SoundType.NONE;
        }
        return type == profileType
                && (type != SoundType.FILE || Objects.equals(file, profile.getFile(eventType)))
                && repeatCount == profile.getRepeatCount(eventType)
                && repeatKind == profile.getRepeatKind(eventType);
    }

    /** Whether the sound can be played here: a beep, or a file sound with its file present. */
    public boolean isPlayable() {
        if (!isEnabled()) {
            return false;
        }
        if (type == SoundType.BEEP) {
            return true;
        }
        return type == SoundType.FILE && StringUtils.isNotEmpty(file) && new File(file).isFile();
    }

    public synchronized boolean isPlaying() {
        return clip != null && clip.isActive();
    }

    /** Plays the sound once; the listener is told when it has finished or was stopped. */
    public synchronized void play(PlaybackListener listener) {
        PlaybackListener previous = playbackListener;
        playbackListener = null;
        stopClip();
        if (previous != null) {
            previous.onPlaybackFinished();
        }
        if (type == SoundType.BEEP) {
            Toolkit.getDefaultToolkit().beep();
            listener.onPlaybackFinished();
            return;
        }
        if (!isPlayable()) {
            listener.onPlaybackFinished();
            return;
        }
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(file))) {
            Clip newClip = AudioSystem.getClip();
            newClip.open(stream);
            newClip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    onClipStopped(newClip);
                }
            });
            clip = newClip;
            playbackListener = listener;
            newClip.start();
        } catch (Exception e) {
            StringUtils.logError("Cannot play sound file " + file + ": " + e);
            clip = null;
            playbackListener = null;
            listener.onPlaybackFinished();
        }
    }

    /** Stops the sound being played; the listener is told it has finished. */
    public void stop(PlaybackListener listener) {
        PlaybackListener toTell;
        synchronized (this) {
            toTell = playbackListener != null ? playbackListener : listener;
            playbackListener = null;
            stopClip();
        }
        toTell.onPlaybackFinished();
    }

    private void onClipStopped(Clip stopped) {
        PlaybackListener toTell;
        synchronized (this) {
            if (clip != stopped) {
                return;
            }
            toTell = playbackListener;
            playbackListener = null;
            clip = null;
        }
        stopped.close();
        if (toTell != null) {
            toTell.onPlaybackFinished();
        }
    }

    private void stopClip() {
        Clip current = clip;
        clip = null;
        if (current != null) {
            current.stop();
            current.close();
        }
    }

    @Override
    public String toString() {
        return String.valueOf(eventType);
    }
}

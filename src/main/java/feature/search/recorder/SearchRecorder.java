package feature.search.recorder;

/**
 * Takes part in recording the application's windows for search. A window that implements it
 * (a tooltip or an overlay) is transient and is not recorded; the recorder itself is
 * SearchRecorder.getInstance().
 */
public interface SearchRecorder {

    /** Whether this one records windows; transient windows do not. */
    default boolean isRecording() {
        return false;
    }

    /** The application's recorder. */
    static SearchRecorder getInstance() {
        return RecorderUtil.RECORDER;
    }

    /** Starts recording the windows of the session. */
    static void init() {
        RecorderUtil.startRecording();
    }
}

package feature.description;

/** Told by a description loader when its description is to be shown again. */
public interface FixRequestEntry {

    /**
     * The description changed; the mode (DescriptionLoader.MODE_*) is the way it is to be shown,
     * MODE_RESET asks to clear what is shown.
     */
    void onUpdate(int mode);
}

package advisor;

/**
 * Told when a download of the advisor's groups or profiles has been loaded into the controller.
 */
public interface GroupsLoadListener {

    /**
     * The groups or profiles of the partition were read; success is false when the XML could not
     * be read, and then the controller's lists were left as they were. The revision is -1 when the
     * download carries none.
     */
    void onLoaded(AllocationType type, String partition, int revision, boolean success);
}

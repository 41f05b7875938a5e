package feature.desktop.sidecar;

/** Names under which the side car container window is saved. */
public final class SummaryModel {

    /** Primary name of the side car container window. */
    public static final String PRIMARY_NAME = "Container Side Car Window";

    private SummaryModel() {
    }

    /** Whether the window name is the side car container's. */
    public static boolean isContainerName(String windowName) {
        return PRIMARY_NAME.equals(windowName) || SidecarContainerWindow.WINDOW_TITLE.equals(windowName);
    }
}

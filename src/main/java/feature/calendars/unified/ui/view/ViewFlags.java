package feature.calendars.unified.ui.view;

/**
 * The flow switch of the calendar day cells, a static holder; set, so the cells take their full
 * branch.
 */
final class ViewFlags {
    private static volatile String flag = "";

    private ViewFlags() {
    }

    static String getFlag() {
        return flag;
    }

    static void setFlag(String value) {
        flag = value;
    }
}

package feature.blotter.confirm;

import trader.common.tag.Tag;

/**
 * How ticket questions are shown: in a window of their own, as a non-intrusive strip, or in the
 * old dialog. Each kind keeps its own table layout.
 */
public enum BlotterQuestionsWindowType {
    NEW_WINDOW("Blotter_Questions_Window", "Blotter Questions"),
    NON_INTRUSIVE("Blotter_Questions_Strip", "Blotter Questions Strip"),
    OLD_DIALOG("Blotter_Questions_Dialog", "Blotter Questions Dialog");

    private final Tag windowTag;
    private final String layoutName;

    BlotterQuestionsWindowType(String windowKey, String layoutName) {
        this.windowTag = new Tag(windowKey);
        this.layoutName = layoutName;
    }

    /** Text key of the window's title. */
    public Tag windowTag() {
        return windowTag;
    }

    /** Name of the table layout the window uses. */
    public String layoutName() {
        return layoutName;
    }
}

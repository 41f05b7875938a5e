package pelbetec.personalization;

/** Grid item opening the view converter window. */
class ConvertPanelViewAction extends ToolWindowItem {
    private static final long serialVersionUID = 1L;

    static final String WINDOW_TYPE = "Convert_View";

    ConvertPanelViewAction(String source) {
        super("Convert View", WINDOW_TYPE, source);
    }
}

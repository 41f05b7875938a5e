package scanner.filter;

/**
 * Writes the patterns of a pattern list editor into the filter whenever the user changes them.
 */
public class PatternListHandler {
    private final PatternListField field;
    private final PatternListView view;
    private final FilterContext context;

    PatternListHandler(PatternListField field, PatternListView view, FilterContext context) {
        this.field = field;
        this.view = view;
        this.context = context;
    }

    /** Called by the editor after a pattern was added or removed. */
    public void patternsChanged() {
        field.updateFromView(view, context);
    }
}

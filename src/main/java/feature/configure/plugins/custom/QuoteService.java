package feature.configure.plugins.custom;

/**
 * Where the execution table's columns are saved when its settings page is applied: the session's
 * layout store, unless the user turns that off.
 */
public class QuoteService {

    private final ExecColumnsPanel panel;
    private boolean saveToLayout = true;

    QuoteService(ExecColumnsPanel panel) {
        this.panel = panel;
    }

    /** Whether applying the page also saves the window settings to the layout store. */
    public boolean isSaveToLayout() {
        return saveToLayout;
    }

    public void setSaveToLayout(boolean saveToLayout) {
        this.saveToLayout = saveToLayout;
    }

    /** Saves the session's window settings, with the page's columns, to the layout store. */
    public void save() {
        ExecColumnsPanel.getColumnMgr(panel).getLayoutStore().save();
    }
}

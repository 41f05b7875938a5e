package trader.constrained;

import jclient.ClientContext;
import jclient.Window2;

import trader.common.factory.WindowRestorer;
import trader.common.tag.Tag;
import trader.tab.TabManager;

/**
 * A tool of the application with windows of its own kind: it names them by its tag, knows them
 * among the open windows and has them rebuilt when a layout is restored.
 */
public abstract class ConstrainedTool extends ConstrainedWindowFactory {

    protected ConstrainedTool() {
        super(0);
    }

    /** Title of the tool's windows. */
    public abstract String getTitle();

    /** The tag naming the tool. */
    protected abstract Tag getTag();

    /** Whether the window is one of the tool's. */
    protected abstract boolean isOwnWindow(Window2 window);

    @Override
    protected Tag getTitleTag() {
        return getTag();
    }

    @Override
    protected boolean containsContent(Window2 window) {
        return isOwnWindow(window);
    }

    /** The key the tool's windows are saved and restored under. */
    public String getKey() {
        return getWindowId();
    }

    /** Has the tool's saved windows rebuilt through the restorer. */
    protected void restoreWindow(int order, String title, WindowRestorer restorer) {
        registerRestorer(order, getKey(), restorer);
    }

    /** The session's window desktop the tool's windows live on. */
    protected TabManager getDesktop() {
        return ClientContext.getInstance().getTabManager();
    }
}

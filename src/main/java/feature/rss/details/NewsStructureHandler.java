package feature.rss.details;

import trader.common.AppMode;
import trader.common.StructureEventHandler;

/**
 * Structure handler of a news window in its mode: laying the window out again also brings its
 * toolbar up to date with the holder shown.
 */
class NewsStructureHandler extends StructureEventHandler {
    private final NewsPanelWindow window;
    private final AppMode mode;

    NewsStructureHandler(NewsPanelWindow window, AppMode mode) {
        super(window);
        this.window = window;
        this.mode = mode;
    }

    /** The mode the window was made in. */
    AppMode getMode() {
        return mode;
    }

    @Override
    public void refresh() {
        super.refresh();
        NewsPanelWindow.updateToolbar(window);
    }
}

package lannovio;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;

/** The market depth book windows the factory manages. */
public class BookManager extends AbstractFrame {

    private DepthWindowRestorer restorer;

    public BookManager() {
        super(new WindowCollection(50));
    }

    @Override
    public String getFrameName() {
        return "Books";
    }

    /** Besides the open windows, reopens the book windows saved under the manager's title. */
    @Override
    public void restore(int status, boolean restored) {
        super.restore(status, restored);
        restoreWindows(status, getTitle(), new WindowRestorer() {
            @Override
            public void restore(int index, WindowConfiguration configuration, DesktopConfig desktopConfig) {
                getRestorer().restore(configuration, desktopConfig);
            }
        });
    }

    /** The restorer of saved book windows, made on first use with the session. */
    public synchronized DepthWindowRestorer getRestorer() {
        if (restorer == null) {
            restorer = new DepthWindowRestorer(getContext());
        }
        return restorer;
    }
}

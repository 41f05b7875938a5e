package feature.mainwin;

import jclient.ClientContext;
import jclient.TabWindow;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;
import trader.tab.ActivatableContainer;

/** The main window the factory manages; the manager made last stands for the application's. */
public class MainWindowManager extends AbstractFrame {

    private static volatile MainWindowManager instance;

    public MainWindowManager() {
        super(new WindowCollection(1));
        instance = this;
    }

    /** The manager the factory made, or a new one before there is one. */
    public static synchronized MainWindowManager getInstance() {
        if (instance == null) {
            new MainWindowManager();
        }
        return instance;
    }

    /** The main window's tabbed window: the first open one of the session; null while none is open. */
    public TabWindow getTabWindow() {
        for (ActivatableContainer c : ClientContext.getInstance().getTabManager().getContainers()) {
            if (c instanceof TabWindow) {
                return (TabWindow) c;
            }
        }
        return null;
    }

    @Override
    public String getFrameName() {
        return "MainWindow";
    }
}

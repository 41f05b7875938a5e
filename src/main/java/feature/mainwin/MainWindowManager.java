package feature.mainwin;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.TabWindow;

import jtoolbar.ToolbarItem;
import jtoolbar.ToolbarItemProvider;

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

    /** The component of the main window's toolbar that shows the item; null when none shows it. */
    public JComponent getToolbarComponent(ToolbarItem item) {
        Container frame = ClientContext.getInstance().getMainFrame();
        return frame != null ? findToolbarComponent(frame, item) : null;
    }

    private static JComponent findToolbarComponent(Container parent, ToolbarItem item) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JComponent && c instanceof ToolbarItemProvider
                    && item.equals(((ToolbarItemProvider) c).getItem())) {
                return (JComponent) c;
            }
            if (c instanceof Container) {
                JComponent found = findToolbarComponent((Container) c, item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public String getFrameName() {
        return "MainWindow";
    }

    private jclient.ClientComponent mainWindowSearch;

    /** The contract search of the main window, over the session's contracts; made when first asked for. */
    public synchronized jclient.ClientComponent getMainWindow() {
        if (mainWindowSearch == null) {
            mainWindowSearch = new jclient.ClientComponent(ClientContext.getInstance());
        }
        return mainWindowSearch;
    }
}

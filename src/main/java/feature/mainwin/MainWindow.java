package feature.mainwin;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.TabWindow;

/**
 * The application's main window as the rest of the program reaches it: its frame, the window
 * that is active, the component that hosts its popups, and the state of its menu actions.
 */
public class MainWindow {

    private static volatile MainWindow instance;

    private volatile ClientComponent popup;

    public MainWindow() {
        instance = this;
    }

    /** The main window; made on first use when the application made none. */
    public static MainWindow getInstance() {
        MainWindow current = instance;
        if (current == null) {
            synchronized (MainWindow.class) {
                current = instance;
                if (current == null) {
                    current = new MainWindow();
                }
            }
        }
        return current;
    }

    /** The frame of the session's main window; null before it is made. */
    public static JFrame getFrame() {
        return ClientContext.getInstance().getMainFrame();
    }

    /** The tab window that has the focus; null when none has. */
    public static TabWindow getActiveWindow() {
        for (Window window : Window.getWindows()) {
            if (window instanceof TabWindow && window.isActive()) {
                return (TabWindow) window;
            }
        }
        return null;
    }

    /** The component that hosts the main window's popups. */
    public ClientComponent getPopup() {
        ClientComponent current = popup;
        if (current == null) {
            synchronized (this) {
                if (popup == null) {
                    popup = new ClientComponent(ClientContext.getInstance());
                }
                current = popup;
            }
        }
        return current;
    }

    /** Brings the menu items of the main frame in line with whether their actions are enabled. */
    public void updateActions() {
        JFrame frame = getFrame();
        JMenuBar bar = frame == null ? null : frame.getJMenuBar();
        if (bar == null) {
            return;
        }
        for (int i = 0; i < bar.getMenuCount(); i++) {
            updateItems(bar.getMenu(i));
        }
        bar.repaint();
    }

    private static void updateItems(JMenu menu) {
        if (menu == null) {
            return;
        }
        for (Component item : menu.getMenuComponents()) {
            if (item instanceof JMenu) {
                updateItems((JMenu) item);
            } else if (item instanceof AbstractButton && ((AbstractButton) item).getAction() != null) {
                item.setEnabled(((AbstractButton) item).getAction().isEnabled());
            }
        }
    }
}

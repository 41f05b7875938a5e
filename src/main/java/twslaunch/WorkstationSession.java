package twslaunch;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.PageHost;
import jclient.action.ActionRegistry;
import jclient.action.MenuBase;
import jclient.action.ui2menu.AdvancedFileMenu;
import jclient.action.ui2menu.FileMenu;
import jclient.action.ui2menu.FileSubMenu;
import jclient.action.ui2menu.PageEditMenu;
import jclient.action.ui2menu.SimpleFileMenu;
import jclient.login.SessionMgr;

import jconnection.ConnectionHandler;
import jconnection.ConnectionManager;

import jfix.FixLogon;
import jfix.ProxyMessage;

import jtoolbar.OkAction;
import jtoolbar.ToolbarHolder;
import jtoolbar.ToolbarManager;

import trader.common.factory.ApplicationFactory;

import twslaunch.jconnection.EventBroker;

/**
 * The workstation's session: on the server's logon answer it makes the application factory,
 * builds the main window with its menus and toolbar, and starts the factory's session, which
 * restores the windows and shows the main window.
 */
public class WorkstationSession extends ClientContext {

    private final String title;
    private volatile ToolbarHolder toolbar;
    private volatile boolean loggedOut;

    public WorkstationSession(String title, EventBroker eventBroker, ConnectionHandler handler, ConnectionManager manager) {
        super(eventBroker, handler, manager);
        this.title = title;
        // the workstation shows the orders blotter, which the gateway's session has not
        setEnabled("blotter", true);
    }

    @Override
    protected void onLogon(ProxyMessage message, FixLogon logon, SessionMgr.LogonType type) {
        super.onLogon(message, logon, type);
        // status 0: the session is connected (no disconnect)
        SwingUtilities.invokeLater(() -> startSession(0));
    }

    /** Ends the session; ended while its main window shows and the program runs on, it is a logout. */
    @Override
    public synchronized void close(boolean disconnect) {
        MainWindow frame = getMainFrame();
        loggedOut |= !isClosed() && !lifecycle().isClosing() && frame != null && frame.isShowing();
        super.close(disconnect);
    }

    /** Makes the factory and the main window, then starts the factory's session with the status. */
    void startSession(int status) {
        // the window settings the session's windows are restored from and saved to; new ones on a first start
        jclient.AppContext.getInstance().getSettings().getWindowSettings();
        ApplicationFactory factory = new ApplicationFactory();
        setApplicationFactory(factory);
        createMainWindow();
        factory.startSession(status);
    }

    /**
     * The main window with the file and page edit menus and the toolbar on top; closing it exits,
     * and closed by a logout it gives way to the login window.
     */
    private MainWindow createMainWindow() {
        MainWindow frame = new MainWindow(this, title);
        PageHost host = new WorkstationPageHost(this);
        ActionRegistry registry = new ActionRegistry();
        registry.register(new FileSubMenu());
        JMenuBar bar = new JMenuBar();
        // the simplified mode has the reduced file menu, the others the sectioned one
        bar.add(build(isSimplifiedMode() ? new SimpleFileMenu(host, registry) : new AdvancedFileMenu(host, registry)));
        bar.add(build(new PageEditMenu(host)));
        frame.setJMenuBar(bar);
        toolbar = ToolbarManager.createToolbar(new OkAction() {
            @Override
            public void beforeSwitch() {
                frame.getContentPane().remove(toolbar.getCurrentToolbar());
            }

            @Override
            public void afterSwitch() {
                frame.getContentPane().add(toolbar.getCurrentToolbar(), BorderLayout.NORTH);
                frame.getContentPane().revalidate();
            }
        });
        // the toolbar's items come from its setting; its buttons are made from them
        toolbar.getCurrentToolbar().getSetting().buildToolbar();
        toolbar.getCurrentToolbar().repack();
        frame.getContentPane().add(toolbar.getCurrentToolbar(), BorderLayout.NORTH);
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                FileMenu.createExitAction().execute();
            }

            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                // the exit action closed the session: the program ends with its main window
                if (lifecycle().isClosing()) {
                    WorkstationClient.onExit();
                } else if (loggedOut) {
                    WorkstationClient.showLoginAgain();
                }
            }
        });
        frame.setSize(1000, 700);
        frame.setLocationRelativeTo(null);
        return frame;
    }

    /** Builds the menu now and again each time it opens, so its items follow the session. */
    private static MenuBase build(MenuBase menu) {
        menu.buildMenu();
        menu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                menu.buildMenu();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }
}

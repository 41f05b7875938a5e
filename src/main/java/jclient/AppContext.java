package jclient;

import java.awt.Window;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;

import belvalio.Settings;

/**
 * The application around the current session: its flow, main window, dialog owner and a queue
 * for background tasks that must run one after the other.
 */
public final class AppContext {

    /** Runs posted tasks one at a time, in the order they were posted, off the event thread. */
    public static final class TaskQueue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor( r -> {
            Thread t = new Thread( r, "AppTaskQueue");
            t.setDaemon( true);
            return t;
        });

        private final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

        public void post( Runnable task) {
            pending.incrementAndGet();
            executor.execute( () -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }

        public void submit( Runnable task) {
            post( task);
        }

        public void add( Runnable task) {
            post( task);
        }

        /** True while posted tasks have not finished. */
        public boolean isBusy() {
            return pending.get() > 0;
        }

        public void shutdown() {
            executor.shutdown();
        }
    }

    private static final AppContext INSTANCE = new AppContext();
    private static final TaskQueue TASK_QUEUE = new TaskQueue();

    private volatile boolean accountDataReady;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public static AppContext current() {
        return INSTANCE;
    }

    /** True once a session is installed and set up. */
    public static boolean isInitialized() {
        return ClientContext.isInitialized();
    }

    public static boolean isMainFlow() {
        return ClientContext.isPrimaryFlow();
    }

    public static boolean isAltFlow() {
        return ClientContext.isAlternateFlow();
    }

    public static JFrame getMainFrame() {
        return ClientContext.mainFrame();
    }

    public static JFrame getMainWindow() {
        return ClientContext.mainFrame();
    }

    /** The window dialogs are shown over: the active one, else the main frame. */
    public static Window getDialogOwner() {
        return ClientContext.getActiveWindow();
    }

    public static TaskQueue getTaskQueue() {
        return TASK_QUEUE;
    }

    /** True once the accounts and their data have been received after login. */
    public static boolean isAccountDataReady() {
        return INSTANCE.accountDataReady;
    }

    public void setAccountDataReady( boolean ready) {
        this.accountDataReady = ready;
    }

    /** The current session. */
    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    public Settings getSettings() {
        return ClientContext.getInstance().getSettings();
    }

    /** Whether the application is shutting down. */
    public SessionLifecycle getShutdownState() {
        return getSession().lifecycle();
    }

    /** What the session allows. */
    public SessionFeatures getPermissions() {
        return getSession().features();
    }

    public WatchlistRegistry getWatchlistRegistry() {
        return getSession().getWatchlistRegistry();
    }

    public UserSettings getUserSettings() {
        return getSession().getUserSettings();
    }

    /** Runs background work of the application. */
    public java.util.concurrent.ScheduledExecutorService scheduler() {
        return getSession().getScheduler();
    }

    public jalrotor.def.AccountSpec getDefaultAccountSpec() {
        return getSession().getDefaultAccount();
    }

    public jalrotor.def.AccountSpec getSelectedAccount() {
        return getSession().getSelectedAccount();
    }

    public String getUser() {
        return ClientContext.getInstance().getUser();
    }

    public boolean isReadOnly() {
        return ClientContext.getInstance().isReadOnly();
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    // ---- application switches, set at start from the command line and the settings

    private final java.util.Map<String, Boolean> switches = new java.util.concurrent.ConcurrentHashMap<>();

    public void setSwitch( String name, boolean on) {
        switches.put( name, on);
    }

    private boolean flag( String name) {
        return Boolean.TRUE.equals( switches.get( name));
    }

    /** The application runs as the gateway, without the trading windows. */
    public boolean isGatewayMode() { return flag( "gateway"); }
    public boolean isOffline() { return flag( "offline"); }
    /** Started by a script: no dialogs wait for the user. */
    public boolean isUnattended() { return flag( "unattended"); }
    public boolean isTelemetryOptedOut() { return flag( "telemetryOptOut"); }
    public boolean isDemoSession() { return flag( "demo"); }
    /** Connected to the server that holds positions away from the broker too. */
    public boolean isAwayConnected() { return flag( "awayConnected"); }
    public boolean isNewInstall() { return flag( "newInstall"); }
    public boolean isHyperlinkEnabled() { return !flag( "noHyperlinks"); }
    public boolean isAllAccounts() { return flag( "allAccounts"); }
    public boolean isOption3dEnabled() { return flag( "option3d"); }
    /** Dates are typed in the order of the user's locale rather than year first. */
    public boolean useLocaleDateOrder() { return flag( "localeDateOrder"); }
    /** Requests go to the test servers. */
    public boolean useQaServer() { return flag( "qaServer"); }
    /** The user may change to another workspace: not in a read-only session. */
    public boolean canSwitchWorkspace() { return !isReadOnly() && !flag( "fixedWorkspace"); }

    // ---- parts of the current session

    public SessionFeatures getFeatures() { return getSession().getFeatures(); }
    public ClientServices getServices() { return getSession().getServices(); }
    /** Who is logged in, or null before the login completed. */
    public twslaunch.jclient.login.LoginInfo getLoginInfo() { return getSession().getLoginInfo(); }
    public int clientId() { return getSession().clientId(); }
    public ClientConfig getConfig() { return getSession().getConfig(); }
    public jconnection.Connection getConnection() { return ClientContext.getConnection(); }
    public feature.font.FontRegistry getFontRegistry() { return getSession().getFontRegistry(); }
    public feature.font.FontRegistry getFontManager() { return getSession().getFontManager(); }
    public jalrotor.def.AccountSpec getDefaultAccount() { return getSession().getDefaultAccount(); }
    public boolean isAdvisorMode() { return getSession().isAdvisor(); }
}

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

        public void post( Runnable task) {
            executor.execute( task);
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

    public String getUser() {
        return ClientContext.getInstance().getUser();
    }

    public boolean isReadOnly() {
        return ClientContext.getInstance().isReadOnly();
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }
}

package iserver;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The licence check. The application is licensed only after the licence server named in the
 * settings has answered with a valid licence; there is no local key and no other way in. Without
 * a configured server, without an answer within the timeout, or with an expired licence, the
 * check refuses.
 */
public final class LicenseCheck {

    private static final Logger LOGGER = LogManager.getLogger( LicenseCheck.class);

    /** Where the check stands. */
    public enum Status { UNCHECKED, CHECKING, LICENSED, RESTRICTED, REFUSED }

    /** System property naming the licence server as host:port. */
    public static final String SERVER_PROPERTY = "license.server";

    /** Seconds to wait for the licence server's answer before refusing. */
    public static final int ANSWER_TIMEOUT_SECONDS = 30;

    private static final LicenseCheck INSTANCE = new LicenseCheck();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor( r -> {
        Thread t = new Thread( r, "LicenseCheck-timeout");
        t.setDaemon( true);
        return t;
    });

    private volatile Status status = Status.UNCHECKED;
    private volatile LicenseInfo info;
    private volatile String refusal = "";
    private volatile String server = "";
    private ScheduledFuture<?> timeout;

    private LicenseCheck() {
    }

    /** The JavaFX host application of the process: set once, by the first instance started. */
    private final java.util.concurrent.atomic.AtomicReference<Object> fxApplicationRef = new java.util.concurrent.atomic.AtomicReference<>();

    /** Holds the process's JavaFX host application; null until the first one has started. */
    public java.util.concurrent.atomic.AtomicReference<Object> getFxApplicationRef() {
        return fxApplicationRef;
    }

    /** Whether the JavaFX host application has started, so FX work can run. */
    public boolean isFxAvailable() {
        return fxApplicationRef.get() != null;
    }

    /** The client context of the session. */
    public jclient.ClientContext getClientContext() {
        return jclient.ClientContext.getInstance();
    }

    /** The symbol lookup cache the licensed session shares; null until one is installed. */
    private volatile feature.company.ContractCache contractCache;
    public feature.company.ContractCache getContractCache() { return contractCache; }
    public void setContractCache(feature.company.ContractCache cache) { this.contractCache = cache; }

    /** The positions windows the licensed session's bot conversations opened, by conversation id. */
    private final java.util.Map<String, portfolio.PositionsWindow> positionsWindows = new java.util.concurrent.ConcurrentHashMap<>();

    /** The positions window open for the conversation; null when there is none. */
    public portfolio.PositionsWindow findWindow( String id) {
        return id == null ? null : positionsWindows.get( id);
    }

    /** Keeps the positions window of the conversation until it is closed; null forgets it. */
    public void setWindow( String id, portfolio.PositionsWindow window) {
        if ( window == null) {
            positionsWindows.remove( id);
        } else {
            positionsWindows.put( id, window);
        }
    }

    /** The live TV controller the licensed session shares; made on first use. */
    private feature.livetv.data.LiveTvController liveTvController;
    public synchronized feature.livetv.data.LiveTvController getLiveTvController() {
        if (liveTvController == null) {
            liveTvController = new feature.livetv.data.LiveTvController();
        }
        return liveTvController;
    }

    public static LicenseCheck getInstance() {
        return INSTANCE;
    }

    public static LicenseCheck get() {
        return INSTANCE;
    }

    public static LicenseCheck instance() {
        return INSTANCE;
    }

    public static LicenseCheck current() {
        return INSTANCE;
    }

    /** The licence the server confirmed, or null while there is none. */
    public static LicenseInfo getInfo() {
        return INSTANCE.info;
    }

    /**
     * Starts the check against the licence server given as host:port (from the settings or the
     * system property). Without a server the check refuses at once; otherwise it waits for the
     * server's answer through onServerAnswer() and refuses when none arrives in time.
     */
    public synchronized void start( String serverAddress) {
        String address = serverAddress != null && !serverAddress.trim().isEmpty()
                ? serverAddress.trim() : System.getProperty( SERVER_PROPERTY, "").trim();
        if ( address.isEmpty() || address.indexOf( ':') <= 0) {
            refuse( "no licence server is configured");
            return;
        }
        server = address;
        status = Status.CHECKING;
        info = null;
        refusal = "";
        if ( timeout != null) {
            timeout.cancel( false);
        }
        timeout = timer.schedule( this::onTimeout, ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        LOGGER.info( "licence check started against {}", address);
    }

    /** The licence server this check asks; empty before start(). */
    public String getServer() {
        return server;
    }

    private synchronized void onTimeout() {
        if ( status == Status.CHECKING) {
            refuse( "the licence server " + server + " did not answer");
        }
    }

    /**
     * The licence server's answer, passed in by the connection that asked it. A null answer or
     * an expired licence refuses; an answer that comes when no check is running is ignored.
     */
    public synchronized void onServerAnswer( LicenseInfo answer) {
        if ( status != Status.CHECKING) {
            LOGGER.warn( "licence answer ignored, no check is running");
            return;
        }
        if ( timeout != null) {
            timeout.cancel( false);
        }
        if ( answer == null) {
            refuse( "the licence server refused the licence");
            return;
        }
        if ( answer.isExpired()) {
            refuse( "the licence expired on " + answer.getExpiry());
            return;
        }
        info = answer;
        status = answer.isRestricted() ? Status.RESTRICTED : Status.LICENSED;
        LOGGER.info( "licence confirmed: {}", answer);
    }

    /** Ends the check as refused; nothing that needs a licence may start after this. */
    public synchronized void refuse( String reason) {
        status = Status.REFUSED;
        info = null;
        refusal = reason == null ? "" : reason;
        LOGGER.error( "licence refused: {}", refusal);
    }

    /** Throws unless a licence was confirmed; called before anything that needs one starts. */
    public void requireLicence() {
        if ( !isLicensed()) {
            throw new IllegalStateException( "No valid licence: " + (refusal.isEmpty() ? status.name().toLowerCase() : refusal));
        }
    }

    public Status getStatus() {
        return status;
    }

    public String getRefusal() {
        return refusal;
    }

    /** A licence was confirmed and has not expired since. */
    public boolean isLicensed() {
        LicenseInfo i = info;
        return (status == Status.LICENSED || status == Status.RESTRICTED) && i != null && !i.isExpired();
    }

    public boolean isEnabled() {
        return isLicensed();
    }

    /**
     * The logon handler of a licensed session: each logon answer is applied as the plain startup
     * does, only while a licence is confirmed; without one it throws, as requireLicence does.
     */
    public twslaunch.jconnection.LogonHandler createLogonHandler() {
        jconnection.StartupController startup = new jconnection.StartupController();
        return ( message, negotiateVersion) -> {
            requireLicence();
            startup.handleLogon( message, negotiateVersion);
        };
    }

    public boolean isActive() {
        return isLicensed();
    }

    /**
     * Runs the task for the client with the id: now when that is the current session's client (or
     * no session is current); a task of another, ended session is dropped.
     */
    public void runForClient( int clientId, Runnable task) {
        jclient.ClientContext current = jclient.ClientContext.getInstance();
        if ( current != null && current.clientId() != clientId) {
            LOGGER.debug( "Task of client {} dropped; the session is client {}", clientId, current.clientId());
            return;
        }
        task.run();
    }

    /** A task, named for the log, run on the event thread the delay after it was last scheduled. */
    public jutils.thread.DelayedTask createTask( String name, int delayMillis, Runnable task) {
        LOGGER.debug( "Delayed task {} every {} ms", name, delayMillis);
        return jutils.thread.DelayedTask.create( delayMillis, task);
    }

    /** A feed of the licensed session, named for the log, holding its listener until it is destroyed. */
    public <T> jutils.thread.Feed<T> createFeed( jutils.thread.FeedListener<T> listener, String name) {
        LOGGER.debug( "Feed {} created", name);
        return new NamedFeed<>( listener, name);
    }

    /** A feed made by createFeed; destroying it lets go of its listener. */
    private static final class NamedFeed<T> implements jutils.thread.Feed<T>, twslaunch.trader.common.Disposable {
        private final String name;
        private volatile jutils.thread.FeedListener<T> listener;

        NamedFeed( jutils.thread.FeedListener<T> listener, String name) {
            this.listener = listener;
            this.name = name;
        }

        @Override
        public void destroy() {
            if ( listener != null) {
                listener = null;
                LOGGER.debug( "Feed {} destroyed", name);
            }
        }

        @Override
        public String toString() {
            return name + (listener == null ? " (destroyed)" : "");
        }
    }

    private final Precautions precautions = new Precautions();
    private final java.util.Set<String> confirmedIds = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The precautions raised for orders while the checks run on the server's behalf. */
    public Precautions precautions() {
        return precautions;
    }

    /** Records the confirmation ids the user accepted and asked to remember. */
    public void confirm( java.util.List<String> ids) {
        if ( ids != null) {
            confirmedIds.addAll( ids);
        }
    }

    /** The precautions per order, in the order they were raised. */
    public static final class Precautions {
        private final java.util.Map<jclient.Order, java.util.List<ixnorel.Diagnostics>> byOrder = new java.util.concurrent.ConcurrentHashMap<>();

        public void add( jclient.Order order, ixnorel.Diagnostics diagnostics) {
            byOrder.computeIfAbsent( order, o -> new java.util.concurrent.CopyOnWriteArrayList<>()).add( diagnostics);
        }

        public java.util.List<ixnorel.Diagnostics> of( jclient.Order order) {
            return byOrder.getOrDefault( order, java.util.Collections.emptyList());
        }
    }

    /** A full, unrestricted licence. */
    public boolean isValid() {
        return isLicensed() && status == Status.LICENSED;
    }

    public boolean isRestricted() {
        return isLicensed() && status == Status.RESTRICTED;
    }

    public boolean isLimited() {
        return isRestricted();
    }

    public boolean isBlocked() {
        return status == Status.REFUSED;
    }

    /** Runs without a screen, e.g. as a server process. */
    public boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    /** Extra logging of the licence check, from the system property license.debug. */
    public boolean isDebugEnabled() {
        return Boolean.getBoolean( "license.debug");
    }

    public boolean isDebug() {
        return isDebugEnabled();
    }

    /** Extra logging of average price computations, from the system property avgprice.debug. */
    public boolean isAvgPriceDebug() {
        return Boolean.getBoolean( "avgprice.debug");
    }

    /** A numbered flag of the confirmed licence; 0 without a licence or when the licence has no such flag. */
    public int getFlag( int id) {
        return number( String.valueOf( id));
    }

    /** A numbered limit of the confirmed licence; 0 without a licence or when the licence sets none. */
    public int getLimit( int id) {
        return number( "limit." + id);
    }

    /** A named string of the confirmed licence; "" without a licence or when the licence has none. */
    public String getString( String key) {
        LicenseInfo i = isLicensed() ? info : null;
        String v = i == null ? null : i.getValue( key);
        return v == null ? "" : v;
    }

    private int number( String key) {
        String v = getString( key).trim();
        if ( v.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt( v);
        } catch ( NumberFormatException e) {
            LOGGER.warn( "licence value {} is not a number: {}", key, v);
            return 0;
        }
    }

    /** The build number from the jar manifest, or the given one when run from classes. */
    public String getBuildNo( String fallback) {
        String v = getBuildNo();
        return v.isEmpty() && fallback != null ? fallback : v;
    }

    /** Build number and revision from the jar manifest, or the given ones when run from classes. */
    public String getBuildAndRev( String fallback) {
        String v = getBuildNo().isEmpty() ? "" : getBuildAndRev();
        return v.isEmpty() && fallback != null ? fallback : v;
    }

    /** The build number from the jar manifest; "" when run from classes. */
    public String getBuildNo() {
        String v = LicenseCheck.class.getPackage() == null ? null : LicenseCheck.class.getPackage().getImplementationVersion();
        return v == null ? "" : v;
    }

    /** Build number and revision, from the jar manifest. */
    public String getBuildAndRev() {
        Package p = LicenseCheck.class.getPackage();
        String title = p == null ? null : p.getSpecificationVersion();
        String build = getBuildNo();
        return title == null || title.isEmpty() ? build : build + "." + title;
    }
}

/*
 * Collects user actions as events and sends them to the server in batches from a single daemon
 * thread. start() installs a mouse listener and a one-second task; each tick first sends the
 * session start, then, once the response side marks the session started, sends new definitions and
 * queued events within the payload and per-minute limits, plus a periodic health status. record()
 * turns a source into a tag, gives each distinct tag a numeric definition id, and queues an event
 * or counts up the previous one. The limits arrive through the static setters; disable() stops
 * recording and drops everything queued.
 */
package feature.telemetry;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.telemetry.shared.TelemetryBaseRequest;
import feature.telemetry.shared.TelemetryConstants;
import feature.telemetry.shared.TelemetryConstants$HealthMetric;

import jclient.ClientContext;

/**
 * Records what the user does (clicks, searches, tooltips, side panels) as short events and
 * sends them to the server in batches, with the definitions of the components they name, a
 * periodic health status and reports of deadlocks and errors. The server starts the session and
 * sets the limits; a not_ok reply or an error turns telemetry off.
 */
public class TelemetryManager {
    private static final Logger LOGGER = LogManager.getLogger(TelemetryManager.class);
    /** How often the task checks whether something is due. */
    private static final long TICK_MS = 1000;
    /** A started session that gets no reply for this long is given up. */
    private static final long RESPONSE_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Only one manager runs at a time; start() and stop() set and clear it, and the static entry
     * points do nothing while it is null.
     */
    private static volatile TelemetryManager instance;
    private static volatile boolean suspended;

    private final ClientContext context;
    private final ResponseHandler responseHandler = new ResponseHandler(this);
    /**
     * Incremented by send() for each request handed over.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * Read here; set true from outside once the server accepts the session, and until then no
     * records are sent.
     */
    private final AtomicBoolean sessionStarted = new AtomicBoolean();
    private final long sessionStartTime = System.currentTimeMillis();
    private final ConcurrentLinkedQueue<TelemetryEvent> events = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<TelemetryEventDefinition> newDefinitions = new ConcurrentLinkedQueue<>();
    /**
     * Tag to definition; kept for the whole session, so a tag gets its id once.
     */
    private final Map<String, TelemetryEventDefinition> definitions = new ConcurrentHashMap<>();
    private final AtomicInteger nextDefinitionId = new AtomicInteger(1);
    private final ScheduledExecutorService scheduler;
    private final UserActivityListener activityListener = new UserActivityListener(this);
    /** Held while records are sent, so the task and the session end do not send at once. */
    private final Object sendLock = new Object();

    /**
     * Once true it stays true: record() and tick() return early and both queues were emptied by
     * disable().
     */
    private volatile boolean disabled;
    /**
     * Set before the start request is sent, so a tick sends it only once.
     */
    private volatile boolean startSent;
    /**
     * Zero means no reply has come yet, which the start timeout in tick() relies on.
     */
    private volatile long lastResponseTime;
    private volatile long lastRecordTime = System.currentTimeMillis();
    private volatile long lastHealthTime = System.currentTimeMillis();
    private volatile long minuteStart = System.currentTimeMillis();
    /**
     * Characters of event strings sent since minuteStart; changed only under sendLock.
     */
    private volatile int sentThisMinute;
    private volatile long eventTimePrecision = 100;
    /**
     * Defaults until the server sets its own; a value of zero or less turns the health report off.
     */
    private volatile int healthMonitorFrequency = 300 * 1000;
    private volatile int maxPayloadSize = 1000000;
    private volatile int maxDataSizePerMin = 10000;
    private volatile int eventRecordRequestFrequency = 60 * 1000;
    /**
     * The event a repeat may count up on; read and written only while holding this object's lock.
     */
    private TelemetryEvent lastEvent;

    private TelemetryManager(ClientContext context) {
        this.context = context;
        // The thread is a daemon, so telemetry does not keep the JVM alive on exit.
        this.scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Telemetry");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts telemetry for the session: listens to user input and runs the send task. */
    public static synchronized void start() {
        // A second call while running leaves the first manager in place.
        if (instance != null) {
            return;
        }
        TelemetryManager manager = new TelemetryManager(ClientContext.getInstance());
        instance = manager;
        // The mask limits the toolkit to delivering mouse events to the listener.
        Toolkit.getDefaultToolkit().addAWTEventListener(manager.activityListener, AWTEvent.MOUSE_EVENT_MASK);
        // Fixed delay: a slow tick pushes the next one back rather than letting ticks pile up.
        manager.scheduler.scheduleWithFixedDelay(new TelemetryTask(manager), TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        LOGGER.debug("TelemetryManager started");
    }

    /** Ends the session: sends what is left, the stop request, and stops listening. */
    public static synchronized void stop() {
        TelemetryManager manager = instance;
        if (manager == null) {
            return;
        }
        // Cleared first, so the static recording methods stop adding events while the last records
        // go out.
        instance = null;
        Toolkit.getDefaultToolkit().removeAWTEventListener(manager.activityListener);
        // A disabled or never-started session sends nothing on close, not even the stop request.
        if (!manager.disabled && manager.sessionStarted.get()) {
            // Taken so a tick running on the telemetry thread cannot send the same queue at the
            // same moment.
            synchronized (manager.sendLock) {
                manager.sendRecords();
            }
            manager.send(new TelemetryRequestStopSession(manager.sessionStartTime));
        }
        // The periodic task stops here; work already passed to execute(), such as pending reports,
        // still runs.
        manager.scheduler.shutdown();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static boolean isNormalFlow() {
        return ClientContext.isPrimaryFlow();
    }

    public static boolean isAlternateFlow() {
        return ClientContext.isAlternateFlow();
    }

    public static boolean mainGuard() {
        return isNormalFlow();
    }

    public static boolean altGuard() {
        return isAlternateFlow();
    }

    /** Whether telemetry is off: not started, or turned off by the server or an error. */
    public static boolean isDisabled() {
        TelemetryManager manager = instance;
        return manager == null || manager.disabled;
    }

    public static boolean isDisabled(TelemetryManager manager) {
        return manager.disabled;
    }

    /** Whether exception reports are held back, e.g. while one is being sent. */
    public static boolean isSuspended() {
        return suspended;
    }

    public static void setSuspended(boolean value) {
        suspended = value;
    }

    static void disable(TelemetryManager manager) {
        // The flag is set before the queues are cleared, so a record() that checks it afterwards
        // adds nothing back.
        manager.disabled = true;
        manager.events.clear();
        manager.newDefinitions.clear();
    }

    static ClientContext getClientContext(TelemetryManager manager) {
        return manager.context;
    }

    static TelemetryWriter getResponseHandler(TelemetryManager manager) {
        return manager.responseHandler;
    }

    static AtomicInteger getPendingRequests(TelemetryManager manager) {
        return manager.pendingRequests;
    }

    static AtomicBoolean getSessionStarted(TelemetryManager manager) {
        return manager.sessionStarted;
    }

    static void setLastResponseTime(TelemetryManager manager, long time) {
        manager.lastResponseTime = time;
    }

    static void setEventTimePrecision(TelemetryManager manager, long precision) {
        // Values below 1 become 1, e.g. 0 gives 1 ms, so only repeats within the same millisecond
        // merge.
        manager.eventTimePrecision = Math.max(1, precision);
    }

    static void setHealthMonitorFrequency(TelemetryManager manager, int frequency) {
        manager.healthMonitorFrequency = frequency;
    }

    static void setMaxPayloadSize(TelemetryManager manager, int size) {
        manager.maxPayloadSize = size;
    }

    static void setMaxDataSizePerMin(TelemetryManager manager, int size) {
        manager.maxDataSizePerMin = size;
    }

    static void setEventRecordRequestFrequency(TelemetryManager manager, int frequency) {
        manager.eventRecordRequestFrequency = frequency;
    }

    /** One tick of the send task: start the session, then send what is due. */
    static void runTask(TelemetryManager manager) {
        try {
            // An exception escaping a scheduleWithFixedDelay task would cancel every later run, so
            // it is logged and swallowed.
            manager.tick(System.currentTimeMillis());
        } catch (RuntimeException e) {
            LOGGER.debug("TelemetryManager task failed", e);
        }
    }

    private void tick(long now) {
        if (disabled) {
            return;
        }
        if (!sessionStarted.get()) {
            // Until the session is accepted each tick either sends the one start request or checks
            // its timeout; nothing else is sent.
            if (!startSent) {
                startSent = true;
                send(new TelemetryRequestStartSession(sessionStartTime));
            } else if (now - sessionStartTime > RESPONSE_TIMEOUT_MS && lastResponseTime == 0) {
                disable(this);
                LOGGER.debug("TelemetryManager is disabled: no reply to the session start");
            }
            return;
        }
        synchronized (sendLock) {
            // A fixed window: 60000 ms after minuteStart the count goes back to zero, whatever was
            // sent in between.
            if (now - minuteStart >= 60 * 1000) {
                minuteStart = now;
                sentThisMinute = 0;
            }
            if (now - lastRecordTime >= eventRecordRequestFrequency) {
                lastRecordTime = now;
                sendRecords();
            }
        }
        // Health runs outside sendLock; it does not touch the event queue.
        if (healthMonitorFrequency > 0 && now - lastHealthTime >= healthMonitorFrequency) {
            lastHealthTime = now;
            send(new TelemetryRequestRecordHealthStatus(sessionStartTime, healthStatus()));
        }
    }

    /** Sends the new definitions, then the events, within the server's size limits. */
    private void sendRecords() {
        // Taken before anything is sent, so the loop handles at most the events queued now; later
        // ones wait for the next round.
        int queued = events.size();
        // Definitions go first, so the ids the events use are sent no later than the events.
        if (!newDefinitions.isEmpty()) {
            ConcurrentLinkedQueue<TelemetryEventDefinition> batch = new ConcurrentLinkedQueue<>();
            TelemetryEventDefinition def;
            while ((def = newDefinitions.poll()) != null) {
                batch.add(def);
            }
            send(new TelemetryRequestRecordDefinitions(sessionStartTime, batch));
        }
        if (events.isEmpty()) {
            return;
        }
        ConcurrentLinkedQueue<TelemetryEvent> batch = new ConcurrentLinkedQueue<>();
        // The first queued event's time is passed as the batch's start time to both the size check
        // and the request.
        long startTime = events.peek().getTime();
        TelemetryEvent event;
        // Each event is only peeked: it leaves the queue after the whole batch string, rebuilt
        // with it, is found to fit.
        while (queued-- > 0 && (event = events.peek()) != null) {
            batch.add(event);
            int size = TelemetryRequestRecordEvents.buildEventsString(batch, startTime, eventTimePrecision).length();
            // With 10000 characters a minute and 9500 already sent, a batch string of 600 gives
            // 10100, so the event is dropped from the batch and stays at the head of the queue.
            if (size > maxPayloadSize || sentThisMinute + size > maxDataSizePerMin) {
                batch.remove(event);
                break;
            }
            synchronized (this) {
                // An event that leaves the queue can no longer be counted up, so lastEvent is
                // cleared when it is the one taken.
                if (events.poll() == lastEvent) {
                    lastEvent = null;
                }
            }
        }
        if (!batch.isEmpty()) {
            // Adds the length of the batch as sent, the same measure the check above used.
            sentThisMinute += TelemetryRequestRecordEvents.buildEventsString(batch, startTime, eventTimePrecision).length();
            send(new TelemetryRequestRecordEvents(sessionStartTime, batch, startTime, eventTimePrecision));
        }
        synchronized (this) {
            // Any repeat after a send starts a new event, even when the last event stayed queued.
            lastEvent = null;
        }
    }

    private static String healthStatus() {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        sb.append(TelemetryConstants$HealthMetric.THREADS.format(ManagementFactory.getThreadMXBean().getThreadCount()));
        sb.append(TelemetryConstants$HealthMetric.MEMTOTAL.format(runtime.totalMemory()));
        sb.append(TelemetryConstants$HealthMetric.MEMFREEE.format(runtime.freeMemory()));
        return sb.toString().trim();
    }

    /** Queues the request; a reply or an error comes back to the response handler. */
    private void send(TelemetryBaseRequest request) {
        pendingRequests.incrementAndGet();
        new RequestTask(this, request).run();
    }

    private void sendLater(TelemetryBaseRequest request) {
        // Runs the send on the telemetry thread instead of the caller's thread.
        scheduler.execute(() -> send(request));
    }

    /** Clicks are recorded as events of the component clicked. */
    static void onAwtEvent(TelemetryManager manager, AWTEvent event) {
        // Only MOUSE_CLICKED from a Component is recorded; presses, releases and other sources are
        // ignored.
        if (event.getID() == MouseEvent.MOUSE_CLICKED && event.getSource() instanceof Component) {
            manager.record((Component) event.getSource(), TelemetryConstants.EventType.MOUSE_CLICKED, null);
        }
    }

    /** Records an event of the source: a component, or an object that describes itself. */
    public static void logEvent(Object source, TelemetryConstants.EventType type) {
        TelemetryManager manager = instance;
        if (manager != null) {
            manager.record(source, type, null);
        }
    }

    public static void track(Object source, TelemetryConstants.EventType type) {
        logEvent(source, type);
    }

    /** Records a search run from the source with the query text. */
    public static void logSearch(Object source, String query) {
        TelemetryManager manager = instance;
        if (manager != null) {
            manager.record(source, TelemetryConstants.EventType.SEARCH, query);
        }
    }

    public static void searchStarted(Object source, String query) {
        logSearch(source, query);
    }

    /** Records a search that found nothing. */
    public static void noResultsFound(Object source, String query) {
        TelemetryManager manager = instance;
        if (manager != null) {
            manager.record(source, TelemetryConstants.EventType.SEARCH_NO_RESULTS, query);
        }
    }

    public static void reportNoResults(Object source, String query) {
        noResultsFound(source, query);
    }

    /** Records a side panel being shown or hidden. */
    public static void sidecarVisibilityChanged(Window window, boolean visible) {
        logEvent(window, visible ? TelemetryConstants.EventType.SIDECAR_SHOWN : TelemetryConstants.EventType.SIDECAR_HIDDEN);
    }

    /** Records that the object was used; it names itself through its description. */
    public static void report(TelemetryDescribable source) {
        logEvent(source, TelemetryConstants.EventType.REPORTED);
    }

    /** Sends a deadlock report, or an error report. */
    public static void report(boolean deadlock, String data) {
        TelemetryManager manager = instance;
        // Reports go out only in a started, enabled session; before that they are dropped, not
        // queued.
        if (manager == null || manager.disabled || !manager.sessionStarted.get()) {
            return;
        }
        manager.sendLater(deadlock ? new TelemetryRequestRecordDeadlock(manager.sessionStartTime, data)
            : new TelemetryRequestError(manager.sessionStartTime, data));
    }

    private void record(Object source, TelemetryConstants.EventType type, String extraData) {
        // A null source records nothing, as does a null or empty tag below.
        if (disabled || source == null) {
            return;
        }
        String tag = tagOf(source, type);
        if (tag == null || tag.isEmpty()) {
            return;
        }
        // ConcurrentHashMap runs the mapping at most once per tag, so each tag is queued as a new
        // definition once, with ids counting from 1.
        TelemetryEventDefinition definition = definitions.computeIfAbsent(tag, t -> {
            TelemetryEventDefinition def = new TelemetryEventDefinition(t, nextDefinitionId.getAndIncrement());
            newDefinitions.add(def);
            return def;
        });
        String id = String.valueOf(definition.getId());
        String data = extraData == null ? null : TelemetryUtils.sanitizeTruncated(extraData);
        synchronized (this) {
            // A repeat of the last event within the time precision only counts up.
            TelemetryEvent last = lastEvent;
            // With a precision of 100 ms, two clicks on the same component 40 ms apart give one
            // event with a count of 2; 150 ms apart give two events. Events with extra data never
            // merge.
            if (last != null && data == null && last.getExtraData() == null && last.getType() == type
                && last.getEventId().equals(id) && System.currentTimeMillis() - last.getTime() < eventTimePrecision) {
                last.incrementCount();
                return;
            }
            TelemetryEvent event = new TelemetryEvent(type, id);
            if (source instanceof Component) {
                // Only Component sources get a focus value: 1 when in the focused window, else 0.
                event.setFocus(TelemetryUtils.isInFocusedWindow((Component) source) ? 1 : 0);
            }
            if (data != null) {
                event.setExtraData(data);
            }
            events.add(event);
            lastEvent = event;
        }
    }

    private static String tagOf(Object source, TelemetryConstants.EventType type) {
        // A describable source names itself even when it is also a Component; strings are their
        // own tag.
        if (source instanceof TelemetryDescribable) {
            return ((TelemetryDescribable) source).getTelemetryDescription();
        }
        if (source instanceof Component) {
            Component component = (Component) source;
            Component root = SwingUtilities.getRoot(component);
            return ComponentPathBuilder.buildComponentPath(component, root, type);
        }
        return source instanceof String ? (String) source : TelemetryUtils.objectTag(source);
    }

    /** The events not yet sent; for diagnostics. */
    public static List<TelemetryEvent> pendingEvents() {
        TelemetryManager manager = instance;
        // A copy, so callers cannot change the queue; an empty list when telemetry is not running.
        return manager == null ? new ArrayList<>() : new ArrayList<>(manager.events);
    }
}

package calvarel;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import jutils.StringUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

/**
 * The <code>Directory</code> class is a concrete singleton, and it represents a
 * central point in the process.
 */
@DontObfuscate
public class Directory
{
	public static final String[] IMPORTANT_RISKNAV_CLASSES =
	{
	    "com.ibh.pivot.PivotTable",
	    "com.ibh.pivot.query.QueryPool",
	    "com.ibh.pivot.query.MyExp",
	    "com.ibh.pivot.model.AxisModel",
	    "com.ibh.riskNav.util.JalvaTraGuard",
	    "com.ibh.riskNav.model.olap.Report",
	    "com.ibh.riskNav.util.RiskNavConstants",
	    "mondrian.olap.DriverManager"
	};

	/**
	 * Null when the property is unset.
	 */
	public static final String REGRESSIONTEST_DIR = System.getProperty("risknav.debug.regressiontest.path", null);
	/**
	 * True only for the exact, case-sensitive value "true"; an unset property or any other value
	 * gives false.
	 */
	public static final boolean REGRESSIONTEST_RECORD = "true".equals(System.getProperty("risknav.debug.regressiontest.record", null));


	/**
	 * indicates the absence of a session id:
	 */
	private final static int NO_SESSION_ID = -1;
	/** The singleton instance's direct supplier: */
	private static volatile Supplier<Directory> instanceSupplier = null;

	/**
	 * Runs at class initialization, so the tag is non-null from then on unless setTag(null) is
	 * called.
	 */
	static
	{
	   setTag("o2tee");
	}

	/**
	 * Static, so window ids are unique across all Directory instances in the process.
	 */
	private final static AtomicLong nextWindowId = new AtomicLong(0);

	public static void setInstanceSupplier(Supplier<Directory> _supplier)
    {
		if (_supplier == null)
		{
			throw new IllegalArgumentException("'supplier' cannot be null");
		}
		instanceSupplier = _supplier;
	}

	/**
	 * Retrieves the singleton instance of the <code>Directory</code>.
	 *
	 * @return the singleton instance
	 */
	public static Directory getInstance ()
    {
	    // Until a supplier is set, every call goes to Owner.create(). The field is volatile, so a
	    // supplier set on one thread is seen by later calls on other threads.
	    return instanceSupplier == null ?
                    Owner.create() :
                    instanceSupplier.get();
	}

	/** Holds the default instance, made on first use. */
	private static final class Owner
	{
		private static final Directory INSTANCE = new Directory();

		static Directory create()
		{
			return INSTANCE;
		}
	}

	private Directory()
    {
		baseDate = new Expiry( (GregorianCalendar)Calendar.getInstance() );

		LogWriter.Info(this, "JalvaTra-Directory: created.", this);
	}

	public Long registerNewWindow()
    {
	    // The counter starts at 0, so registered ids are never negative and never collide with the
	    // negative ids that count as live without registration.
	    Long result = nextWindowId.getAndIncrement();
	    liveWindows.add(result);

	    return result;
	}

	/**
	 * A window counts as live if it is registered or if its id is negative.
	 */
	public boolean isLiveWindow(Long windowId)
    {
	    return liveWindows.contains(windowId) || windowId < 0;
	}

	public void closeWindow(long windowId)
    {
	    // Must stay a long: boxing gives a Long equal to the stored ids, while an Integer would
	    // never match and nothing would be removed.
	    liveWindows.remove(windowId);
	}

	/**
	 * A lock to guard 'async' activations/deactivations of the <code>Directory</code>.
	 *
	 * @see #startDirectory(IaAdapterIf) 
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	/** The shared <code>IaAdapterIf</code>. */
	private volatile IaAdapterIf iaAdapter = null;

	private volatile RiskNavAdapterIf riskNavAdapter = null;

	/** The <code>Directory</code> running flag. */
	private volatile boolean running = false;

	/**
	 * Incremented once per successful start, so the first session id is 1 and each restart yields
	 * a new id.
	 */
	private AtomicInteger sessionCounter = new AtomicInteger( 0 );
	private final Set<Long> liveWindows = Collections.synchronizedSet( new HashSet<Long>() );


	/**
	 * Set from the current time in the constructor. It is neither volatile nor locked, so a value
	 * set on one thread may not be seen by another.
	 */
	private Expiry baseDate = null;



	/**
	 * Method contract: The core system provides an
	 * <code>IaAdapterIf</code> instance to the <code>Directory</code> for shared internal usage.
	 * If the <code>Directory</code> is already running, the given adapter is destroyed instead.
	 *
	 * @param _iaAdapter                     the core's <code>IaAdapterIf</code>
	 * @see IaAdapterIf
	 */
	public void startDirectory(IaAdapterIf _iaAdapter)
    {
		LogWriter.Info(this, "JalvaTra-Directory: starting...");

		try
    {
			lock.writeLock().lock();

			// Only the first start after a stop takes the adapter. A start while running keeps the
			// current adapter and destroys the argument, so the caller gives up ownership either
			// way.
			if (!running)
			{
				// The counter is bumped before running is set, so a reader that sees running as
				// true also sees the new id.
				sessionCounter.incrementAndGet();
				running = true;

				this.iaAdapter = _iaAdapter;
				LogWriter.Info(this, "JalvaTra-Directory: new IaAdapter added.", _iaAdapter);
			}
			else
			{
				LogWriter.Info(this, "JalvaTra-Directory: destroying IaAdapter.", _iaAdapter);
				Destroyables.silentDestroy( _iaAdapter );
			}
		}
		finally
		{
			lock.writeLock().unlock();
		}

		// Runs outside the lock and on every call, including one whose adapter was just destroyed.
		if (!StringUtils.isFlagSet())
		{
			setTag("ZN6Bec");
		}
	}

	/**
	 * Method contract: It stops the running entities and releases them.
	 */
	public void stopDirectory() { stop(); clear(); }

	/**
	 * Method contract: It stops the running entities <u>but does not release</u> them.
	 */
	public void stop ()
    {
		// Takes no lock and keeps both adapters; only clear() releases them. Once this is false,
		// session-id lookups return NO_SESSION_ID.
		running = false;

		LogWriter.Info(this, "JalvaTra-Directory: stopped.");
	}

	/**
	 * Method contract: It releases the running entities <u>but does not stop</u> them.
	 */
	public void clear ()
    {
		LogWriter.Info(this, "JalvaTra-Directory: clearing...");

		try
    {
			lock.writeLock().lock();

			// Done under the write lock, so a concurrent startDirectory cannot install an adapter
			// between the destroy and the reset to null.
			Destroyables.silentDestroy( iaAdapter );
			this.iaAdapter = null;

			// The RiskNav adapter is only dropped, not destroyed.
			setRiskNavAdapter(null);

			LogWriter.Info(this, "JalvaTra-Directory: cleared", iaAdapter, riskNavAdapter);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * Retrieves the current session id of the <code>Directory</code>, or <code>NO_SESSION_ID</code>
	 * if the <code>Directory</code> is not running.
	 */
	public int getSessionId()
    {
		int sessionId = NO_SESSION_ID;

    try
    {
			// The read lock waits for any startDirectory or clear in progress; stop() is not held
			// back by it.
			lock.readLock().lock();
      sessionId = getSessionIdWeakLocking();
    }
    finally
    {
			lock.readLock().unlock();
		}

	return sessionId;
	}

	/**
	 * Retrieves the current session id of the <code>Directory</code>, or <code>NO_SESSION_ID</code>
	 * if the <code>Directory</code> is not running. In contrast to {@link #getSessionId()}
	 * this method does not acquire a lock.
	 * <p>WARNING: Clients must interpret the result of this method cautiously, as the real state may have changed later on.</p>
	 */
	public int getSessionIdWeakLocking()
    {
		return running ? sessionCounter.get() : NO_SESSION_ID;
	}

	/**
	 * Indicates whether the <code>Directory</code> is running.
	 *
	 * @return <code>true</code> if and only if the singleton <code>Directory</code> is running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Returns the shared <code>IaAdapterIf</code> that was provided as an input.
	 * 
	 * @return the <code>IaAdapterIf</code>
	 * @see IaAdapterIf
	 */
	public IaAdapterIf getIaAdapter ()
    {
		return iaAdapter;
	}

	public RiskNavAdapterIf getRiskNavAdapter()
    {
		return riskNavAdapter;
	}

	public void setRiskNavAdapter(RiskNavAdapterIf riskNavAdapter)
    {
    this.riskNavAdapter = riskNavAdapter;
	}

	public Expiry getBaseDate() {
		return baseDate;
	}

	public void setBaseDate(Expiry baseDate) {
		this.baseDate = baseDate;
	}

	public static boolean isValidSessionId (int sessionId)
    {
    // Only -1 is invalid; 0 and other negative values count as valid.
    int validId = ( sessionId != NO_SESSION_ID ? 1 : 0);

		return (validId != 0);
	}

	public IaHttpConnectionIf createIaHttpConnection()
    {
		return IaHttpConnectionFactory.createConnection();
	}

	/**
	 * Must stay without an initializer: it is declared after the static block, so an initializer
	 * here would run later and overwrite the tag set there.
	 */
	static private String tag;

	public static void setTag(String tag) {
		Directory.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
}

/*
 * Queues theoretical-price and closing-volatility subscriptions per price-scan server type and
 * ships them to a price-scan server over HTTP or a raw TCP socket, reporting price sets,
 * volatilities and errors to registered observers. initWithRetries resolves the server address
 * through the directory's IA adapter with a growing wait, moving the state from Initializing to
 * OK, Failed or Destroyed. The request methods add subscriptions to the type's queue and put an
 * AccountSpecs task on that type's downloader executor. processPending drains a queue in paced
 * batches into download, which builds and sends the request and passes the reply to readResponse.
 * readResponse parses the reply, posts results through the notifier executor, and schedules timer
 * retries for contracts that got no answer; failed transfers go back on the queue through backOff.
 */
package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.concurrent.DaemonThreadFactory;
import com.ib.jolt.util.concurrent.MoreExecutors;
import com.ib.jolt.util.concurrent.PoolThreadFactory;
import com.ib.jolt.util.log.LogWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import bravania.OdmRequestRegisterITF$HttpRequestMethod;
import bravania.OdmTransporterITF;

import calvarel.Directory;
import calvarel.IaAdapterIf;
import calvarel.IaHttpConnectionIf;
import calvarel.ia.PriceScan;
import calvarel.ia.TheoreticalPriceSet;

import zentalix.DynPsConstants.PscanEncode;
import zentalix.DynPsConstants.PscanEncodeFormat;
import zentalix.PscanTransporter$ServerDownloadingState;
import zentalix.PscanTransporter.State;

import riskrtp.ByteArrayList;

final class PscanTransporterImpl implements PscanTransporterITF
{
  /**
   * Set from the JVM system property, not from the server properties; when true, each HTTP request
   * is also printed to standard output.
   */
  public static final boolean    debugMessages     = "true".equals(System.getProperty("risknav.debug.pscan.messages"));
  /**
   * Static, so every instance draws from one counter and each download gets a sequence id distinct
   * across instances.
   */
  private static final AtomicLong downloadSeq      = new AtomicLong(0);
  /**
   * Numbers instances; the number is used in thread and timer names and in toString.
   */
  private static final AtomicLong instanceCounter  = new AtomicLong(0);
  private static final boolean    enabled          = true;
  // pscan request partition size
  private static final int        PARTITION_SIZE    = 100;
  /**
   * Cost budget per batch in processPending: a "_V" contract costs 0.1 and any other contract
   * costs 1, so one batch flushes after about 200 ordinary contracts or about 2000 volatility
   * contracts.
   */
  private static final int        PACING_LIMIT      = 200;
  /**
   * Start value for the initialization wait and for the per-contract retry delay in
   * nextRetryDelay.
   */
  private static final long      INITIAL_WAIT_MS   = 500;
  /**
   * One minute; caps the initialization wait before jitter and the backOff retry delay, and a
   * per-contract retry delay above it ends retrying for that contract.
   */
  private static final long      MAX_WAIT_MS       = TimeUnit.MINUTES.toMillis(1);
  // Executor services will die in this amount of time.
  private static final long        KEEP_ALIVE_SECONDS = 30L;
  // random number for jitter in retried requests
  private static final int    SHORT_JITTER_MS   = 5000;
  private static final int    MEDIUM_JITTER_MS  = 10000;
  private static final int    LONG_JITTER_MS    = 20000;
  
  /**
   * Chunk size for each read from the response stream; the collected bytes grow in a separate
   * list.
   */
  private static final int    READ_BUFFER_SIZE  = 512*1024;//512Kb
  
  // How many times will pscan-adaptor try to reconnect.
  private static final int    MAX_RETRIES       = 3;
  
  // in case of retry
  private static final int    DEFAULT_RETRY_LIMIT = 5; // retry count
  /**
   * Counts the recursive header retries in download; with the first attempt this allows up to four
   * HTTP attempts for a response code of -1.
   */
  private static final long   RETRY_DELAY_MS   = 100; // 100 ms
  
  
  /**
   * Static, so a format override read by one instance also changes the format used by every other
   * instance.
   */
  private static PscanEncodeFormat encodeFormat = PscanEncodeFormat.ENCODE_FMT_SHAREUNDER;
  
  private final   long                           instanceId;
  /**
   * Pacing and retry state of the CLS queue, kept apart from the dynamic queue so a back-off on
   * one type does not slow the other.
   */
  private final PscanTransporter$ServerDownloadingState      clsDownloadState  = new PscanTransporter$ServerDownloadingState();
  private final PscanTransporter$ServerDownloadingState      dynDownloadState  = new PscanTransporter$ServerDownloadingState();
  
  /**
   * Synchronized wrapper; code that iterates it must hold its lock, which observerList does.
   */
  private List<PscanTransporterObserverITF>    observers = Collections.synchronizedList(new ArrayList<PscanTransporterObserverITF>());
  /**
   * The two downloaders keep each server type's transfers on its own executor; the notifier
   * carries every observer callback and the startup tasks.
   */
  private final   ExecutorService    clsDownloader, dynDownloader, notifier;
  /**
   * Daemon timer that runs the delayed per-contract and volatility retries scheduled by
   * readResponse.
   */
  private final   Timer              retrialTimer;
  private final   List<DynPsSubscriptionITF>      dynSubscriptions;
  private final   List<DynPsSubscriptionITF>      clsSubscriptions;
  /**
   * Per contract-and-sid retry delay in milliseconds; an entry is dropped once the server answers
   * that key or retrying gives up.
   */
  private final   Map<ConidWithSid, Long>        retryDelays;
  
  /**
   * Volatile because downloader threads read it without the instance lock; null until initialize
   * succeeds and again after restart or destroy, which download treats as not ready.
   */
  private volatile Properties         serverProps;
  /**
   * Only meaningful for raw TCP; set to -1 when the override URL is HTTP.
   */
  private         int                port;
  private         boolean            useHttp  = true;
  private         PscanEncode        encode   = PscanEncode.XDR;
  /**
   * Volatile so the request methods and downloader threads see changes made under the instance
   * lock.
   */
  private volatile State              state    = State.Initializing;
  /**
   * Counts consecutive failed initialization attempts; it selects the jitter range and is reset on
   * success.
   */
  private         long               failureCount;
  /**
   * Current wait between initialization attempts; doubled after each failure and reset on success.
   */
  private         long               waitMillis;
  private final   String              clientId;
  private final   boolean            withSession;
  
  PscanTransporterImpl( String clientId, ThreadGroup target, boolean withSession )
  {
    // Pre-increment makes the first instance number 1.
    this.instanceId   = instanceCounter.incrementAndGet();

    this.failureCount    = 0L;
    this.waitMillis      = INITIAL_WAIT_MS;

    this.clientId        = clientId;
    this.withSession     = withSession;

    dynSubscriptions  = Collections.synchronizedList(new ArrayList<DynPsSubscriptionITF>());
    clsSubscriptions  = Collections.synchronizedList(new ArrayList<DynPsSubscriptionITF>());
    retryDelays       = Collections.synchronizedMap(new HashMap<ConidWithSid, Long>());

    String clientName = Long.toString(instanceId);

    // Each executor is built with a 30 second keep-alive and daemon threads in the given thread
    // group, named with the instance number.
    clsDownloader = MoreExecutors.newOptionalSingleThreadExecutor( KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,   new DaemonThreadFactory(new PoolThreadFactory(target, "IA-CLS-Pricescan-Downloader-" + clientName)));
    dynDownloader = MoreExecutors.newOptionalSingleThreadExecutor( KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,   new DaemonThreadFactory(new PoolThreadFactory(target, "IA-DYN-Pricescan-Downloader-" + clientName)));
    notifier      = MoreExecutors.newOptionalSingleThreadExecutor( KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,   new DaemonThreadFactory(new PoolThreadFactory(target, "IA-Pricescan-Notifier-"       + clientName)));
    retrialTimer  = new Timer(                                     "IA-Pricescan-Retrial-"       + clientName,true);

    // Queued as the notifier's first task, so it runs before any notification posted later on the
    // same executor.
    notifier.execute(new TypeSelectAction(this));
    
    // Registered through the public method, so the null check applies to it as well.
    addPscanTransporterObserver(new PositionEntry(this));
  }

  /**
   * Marks the state first so concurrent request methods and initWithRetries see Destroyed, then
   * drops queued subscriptions, interrupts the executors, cancels pending timer retries and
   * forgets the server address.
   */
  @Override
  synchronized public void destroy()
  {
    LogWriter.Info(this,  "Destroying" );
    state = State.Destroyed;

    dynSubscriptions.clear();
    clsSubscriptions.clear();
    MoreExecutors.shutDownNowWithoutExceptions(clsDownloader);
    MoreExecutors.shutDownNowWithoutExceptions(dynDownloader);
    MoreExecutors.shutDownNowWithoutExceptions(notifier);
    retrialTimer.cancel();
    retryDelays.clear();
    serverProps  = null;
  }

  /**
   * Takes effect only from OK: the state goes back to Initializing and the server address is
   * dropped, so download re-queues work instead of sending it until initialization completes
   * again.
   */
  synchronized private void restart()
  {
    if( !enabled )
      return;

    if( state != State.OK )
      return;

    state = State.Initializing;
    serverProps  = null;
    // The FixRequestEntry task runs on the notifier, so it is ordered behind notifications already
    // queued there.
    notifier.execute(new FixRequestEntry(this));
  }
  
  /**
   * Holds the monitor for the loop but releases it while waiting between attempts, so destroy and
   * restart can proceed. Destroy or an interrupt ends the loop.
   */
  synchronized void initWithRetries()
  {
    if( state == State.Destroyed )
    {
      LogWriter.Warn(this,  "Already destroyed PscanTransporter" );
      return;
    }

    Random r = new Random();
    // initialize returns true on success, when already OK, and when the IA adapter is missing
    // (state Failed), so only a missing URL keeps the loop going.
    while( state != State.Destroyed && !initialize() )
    {
      LogWriter.Warn(this,  "Abortive PSCAN URL lookup!", failureCount, serverProps.getProperty("ERROR") );
      // Incremented before the jitter check, so the first jitter is drawn after the third failure.
      ++failureCount;
      try
      {
        // Object.wait on this instance releases its monitor, so destroy or restart can run during
        // the pause; notify or a timeout resumes it.
        wait(waitMillis);

        // Doubling trace from 500 ms: waits of 500, 1000, 2000 ms for the first three failures,
        // then 4000 ms plus jitter, and so on; the cap applies before jitter is added.
        waitMillis =  Math.min(2 * waitMillis, MAX_WAIT_MS);

        long sleepMillis = 0;

        // Jitter ranges: up to 5 s on the third failure, up to 10 s on the fourth and fifth, up to
        // 20 s from the sixth on.
        if( failureCount > 5 )
          sleepMillis = r.nextInt( PscanTransporterImpl.LONG_JITTER_MS );
        else if( failureCount > 3 )
          sleepMillis = r.nextInt( PscanTransporterImpl.MEDIUM_JITTER_MS );
        else if( failureCount > 2 )
          sleepMillis = r.nextInt( PscanTransporterImpl.SHORT_JITTER_MS );

        // The jitter stays in waitMillis, so the next doubling doubles it too.
        waitMillis +=  sleepMillis;
      }
      catch ( InterruptedException e )
      {
        LogWriter.Warn(this, e );
        // Restores the interrupt flag so the caller's thread can still see it after the loop ends.
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  synchronized private boolean initialize()
  {
    if( !enabled )
    {
      LogWriter.Info(this, "Already initialized service..." );
      return true;
    }

    // Also makes a second call after success harmless.
    if( state == State.OK )
    {
      LogWriter.Info(this, "Already initialized service..." );
      return true;
    }

    IaAdapterIf iaAdapter = Directory.getInstance().getIaAdapter();
    if( iaAdapter == null )
    {
      LogWriter.Error(this,  "Missing IA!" );
      // Failed ends the retry loop; processPending then fails every queued subscription with
      // "Failed PSCAN init!".
      state = State.Failed;
      return true;
    }

    serverProps = iaAdapter.getPscanSrvURL();
    
    if( serverProps == null )
    {
      LogWriter.Warn(this,  "Missing IA pscan URL!" );
      // An empty set lets readUrlOverride and the URL check below run; without an override the URL
      // lookup then returns null and another attempt follows.
      serverProps  = new Properties();
    }

    // Reads the encoding and URL overrides from the adapter's properties and the format override
    // from the JVM system property.
    String pscanURL = readUrlOverride();
    LogWriter.Info(this, "PscanTransporter encodingFormat: " + encodeFormat.getCode());
    if( pscanURL != null )
    {
      LogWriter.Info(this, "Using custom pscan URL", pscanURL );
      
      serverProps.setProperty("URL", pscanURL);
      
      if( pscanURL.toLowerCase().startsWith("http"))
      {
        useHttp = true;
        port = -1;
      }
      else
      {
        useHttp = false;
        // A raw override is split at ':'; for "host:7000" the URL becomes "host" and the port
        // 7000. A missing or non-numeric port throws out of initialize.
        String[] pscanUrl = pscanURL.split(":");

        serverProps.setProperty("URL", pscanUrl[0] );
        port = Integer.parseInt( pscanUrl[1] );
      }
    }

    pscanURL = serverProps.getProperty("URL");

    // A false result makes initWithRetries wait and try again.
    if( pscanURL == null )
      return false;

    LogWriter.Info(this, "pscansrv transporter is initialized",  serverProps, port, encode, useHttp ? "http" : "raw tcp" );
    
    state         = State.OK;
    // Reset so a later failure sequence starts again from 500 ms without jitter.
    failureCount  = 0;
    waitMillis    = INITIAL_WAIT_MS;

    // Subscriptions queued while initialization was pending are scheduled now that a server
    // address exists.
    int size = clsSubscriptions.size();

    if( size > 0 )
      scheduleDownload(PscanServerType.CLS);

    size = dynSubscriptions.size();

    if( size > 0 )
      scheduleDownload(PscanServerType.DYNAMIC);

    return true;
  }

  private String readUrlOverride()
  {
    // The override key is looked up in the server properties and upper-cased before matching the
    // enum names; the current encoding is the fallback.
    String encodeName = serverProps.getProperty("risknav.debug.pscansrv.encode", encode.name()).toUpperCase();
    String pscansrv    = serverProps.getProperty("risknav.debug.pscansrv");

    // the current encoding stays on failure
    try
    {
      encode = PscanEncode.valueOf( encodeName );
      LogWriter.Info(this, "PscanTransporter encoding: " + encode);
    }
    catch( Exception ex )
    {
      LogWriter.Warn(this,  "Abortive trying to override encoding to ", encodeName, "using default:", encode );
    }
    
    // Unlike the other two overrides, the format comes from a JVM system property and is parsed as
    // an integer code.
    String psfmt = System.getProperty("risknav.debug.pscansrv.psfmt");
    
    if (psfmt != null)
    {
        try
        {
            encodeFormat = PscanEncodeFormat.getEncodeFormat(Integer.parseInt(psfmt));
        }
        catch( Exception nfe )
        {
          LogWriter.Warn(this,  "Abortive trying to override encoding to ", encodeName, "using default:", encode );
        }
    }
    
    // Returns the override URL from the server properties, or null when none is set.
    return pscansrv;
  }
  
  /**
   * Splits the contracts into subscriptions of at most 100 each, queues them for the type and
   * returns them; a download is scheduled even when the map is empty.
   */
  @Override
  public Set<DynPsSubscription> requestTps(PscanServerType            type,
                                                         String                                                sid,
                                                         Expiry                                                baseDate,
                                                         Double                                                undPrice,
                                                         Map<ContractID, DynPscanParams>  params,
                                                         DomainRangeSpec                      domainRangeSpec )
  {
    LogWriter.Info(this, type, sid, baseDate == null ? "NOW" : baseDate.toYYYYMMDD(), undPrice, domainRangeSpec, params );

    // A destroyed transporter queues nothing and returns an empty set.
    if( state == State.Destroyed )
    {
      LogWriter.Warn(this,  "Already destroyed PscanTransporter" );
      return Collections.emptySet();
    }

    // Sized for the contract count, which is at least the number of subscriptions produced.
    final Set<DynPsSubscription> result = Sets.newHashSet(params.size());

    for( Map<ContractID, DynPscanParams> psParams : partition(params) )
    {
      // partition never produces an empty part; this check only skips one if it did.
      if( psParams.size() > 0 )
      {
        final DynPsSubscription subscription = new DynPsSubscription( type, sid, baseDate, undPrice, psParams, domainRangeSpec );

        subscriptionsFor(type).add(subscription);

        result.add(subscription);
      }
    }

    scheduleDownload(type);

    return result;
  }

  /**
   * One volatility subscription covers all given contracts; partitioning does not apply here.
   */
  @Override
  public void requestClosingVols(PscanServerType        type,  Set<ContractID> conids)
  {
    if( !enabled )
      return;

    if( state == State.Destroyed )
    {
      LogWriter.Warn(this,  "Already destroyed PscanTransporter" );
      return;
    }

    // The CLVolSubscription goes to the same queue as price subscriptions; processPending merges
    // it with others of sid "_V".
    CLVolSubscription subscription = new CLVolSubscription( type, conids );

    subscriptionsFor(type).add(subscription);

    scheduleDownload(type);

  }

  @Override
  public void requestTps(PscanServerType        type,  String sid, Expiry baseDate, Double undPrice, Set<ContractID> conids, DomainRangeSpec domainRangeSpec)
  {
    // Every contract gets DynPscanParams.NULL_PARAM as its parameter set.
    requestTps( type, sid, baseDate, undPrice, toContractParams(conids), domainRangeSpec );
  }

  @Override
  public void requestTps(PscanServerType        type,  String sid, Set<ContractID> conids, DomainRangeSpec domainRangeSpec)
  {
    // Without a base date or underlying price; the log shows the base date as "NOW".
    requestTps( type, sid, null, null, toContractParams(conids), domainRangeSpec );
  }

  private Map<ContractID, DynPscanParams> toContractParams( Set<ContractID> complexes )
  {
    // Presized for the contract count; each contract maps to NULL_PARAM.
    final Map<ContractID, DynPscanParams> params = Maps.newHashMap(complexes.size());

    for( ContractID complex : complexes )
      params.put(complex, DynPscanParams.NULL_PARAM);

    return params;
  }


  @Override
  public  void addPscanTransporterObserver(PscanTransporterObserverITF observer )
  {
    // A null observer is ignored; duplicates are kept, and such an observer is then called once
    // per registration.
    if( observer != null )
      observers.add(observer);
  }

  @Override
  public  void removePscanTransporterObserver(PscanTransporterObserverITF observer )
  {
    if( observer != null )
      observers.remove(observer);
  }

  /** The registered observers, copied so they can be called while others (un)register. */
  List<PscanTransporterObserverITF> observerList()
  {
    // Copied under the list's own lock, the monitor the synchronized wrapper uses, so the copy
    // cannot see a half-applied add or remove.
    synchronized (observers)
    {
      return new ArrayList<PscanTransporterObserverITF>(observers);
    }
  }

  private void notifyPriceSets(PscanServerType type, String sid, List<TheoreticalPriceSet> priceSets )
  {
    // Hands the sets for one sid to a SummaryModel task on the notifier, so observers run off the
    // downloader thread.
    notifier.execute(new SummaryModel( this, type, sid, priceSets));
  }

  private void notifyError(PscanServerType type, String serverSid, ContractID conid, String reason)
  {
    // One MouseHandler task per contract error, queued on the notifier.
    notifier.execute(new MouseHandler( this, type, serverSid, conid, reason));
  }

  private void notifyVolatilities(PscanServerType type, Map<ContractID, Volatility> volsByConid)
  {
    // Queued as a Converter task on the notifier with the volatilities of one response command.
    notifier.execute(new Converter( this, type, volsByConid));
  }

  private Executor executorFor(PscanServerType serverType)
  {
    // Any type other than DYNAMIC uses the CLS executor.
    return PscanServerType.DYNAMIC == serverType ? dynDownloader : clsDownloader;
  }
  
  private List<DynPsSubscriptionITF> subscriptionsFor(PscanServerType serverType)
  {
    // Any type other than DYNAMIC uses the CLS queue.
    return PscanServerType.DYNAMIC == serverType ? dynSubscriptions : clsSubscriptions;
  }

  private void scheduleDownload(PscanServerType serverType)
  {
    // Each call queues another AccountSpecs task on the type's downloader.
    executorFor(serverType).execute(new AccountSpecs( this, serverType));
  }

  void processPending(PscanServerType serverType )
  {
    final List<DynPsSubscriptionITF> subscriptions = subscriptionsFor(serverType);

    if( subscriptions.size() == 0 )
      return;

    // With initialization given up, the queue is drained and every contract in it gets an error.
    if( state == State.Failed )
    {
      final List<DynPsSubscriptionITF> pending = new ArrayList<DynPsSubscriptionITF>();

      while( subscriptions.size() > 0 )
        pending.add(subscriptions.remove(0));

      if( pending.size() > 0 )
        failSubscriptions( serverType, pending, "Failed PSCAN init!" );

      return;
    }

    // While Initializing, the subscriptions stay queued for a later run.
    if( state != State.OK )
    {
      LogWriter.Warn(this, "Pscan is not initialized!",  serverType, "Pending subscriptions", subscriptions.size() );
      return;
    }

    PscanTransporter$ServerDownloadingState downloadState = downloadStateFor(serverType);

    // Collects the subscriptions of the current batch, including the merged ones built at flush
    // time.
    final List<DynPsSubscriptionITF> requyeue = new ArrayList<DynPsSubscriptionITF>();
    
    Set<ContractID> clVolConids =  null;
    Set<ContractID> dynConids   =  null;
    Set<ContractID> dynVolConids   =  null;

    double cost = 0.0;

    while( subscriptions.size() > 0 )
    {
      final long processStart = System.currentTimeMillis();

      DynPsSubscriptionITF subscription = subscriptions.remove(0);
      
      if( subscription != null )
      {
        // Subscriptions with sid "_V", "_C" or "_CV" are merged by sid into one contract set each;
        // a subscription with any other sid is sent as it is.
        if( "_V".equals(subscription.getSid()) )
        {
          // Example: 500 volatility contracts add 50 to the cost, while 50 contracts of any other
          // sid add 50.
          cost += 0.1 * subscription.getConids().size();

          // Creating the set from the first subscription's contracts and then adding them again
          // leaves the set unchanged by the repeat.
          if( clVolConids == null )
            clVolConids = new HashSet<ContractID>( subscription.getConids() );

          clVolConids.addAll( subscription.getConids() );
        }
        else
        {
          cost += subscription.getConids().size();

          if( "_C".equals(subscription.getSid()) )
          {
            if( dynConids == null )
              dynConids = new HashSet<ContractID>( subscription.getConids() );

            dynConids.addAll( subscription.getConids() );
          }
          else if( "_CV".equals(subscription.getSid()) )
          {
            if( dynVolConids == null )
              dynVolConids = new HashSet<ContractID>( subscription.getConids() );

            dynVolConids.addAll( subscription.getConids() );
          }
          else
          {
            requyeue.add(subscription);
          }
        }

        // Flushes when the cost passes 200 or the queue empties. Five 50-contract price
        // subscriptions reach 200 after the fourth, which is not above the limit, so all five go
        // in one batch at cost 250.
        if( cost > PACING_LIMIT  || subscriptions.size() == 0 )
        {
          if( clVolConids != null )
          {
            requyeue.add( new CLVolSubscription( serverType, clVolConids ));
            clVolConids = null;
          }
          if( dynConids != null )
          {
            // The merged "_C" contracts are sent with the default domain range, not the range of
            // any original subscription.
            requyeue.add( new DynPsSubscription( serverType, "_C", dynConids, PscanTransporterITF.DomainRangeSpec.DEFAULT ));
            dynConids = null;
          }          
          if( dynVolConids != null )
          {
            // The merged "_CV" contracts use the DEFAULT_VOLCOORD2 range.
            requyeue.add( new DynPsSubscription( serverType, "_CV", dynVolConids, PscanTransporterITF.DomainRangeSpec.DEFAULT_VOLCOORD2 ));
            dynVolConids = null;
          }
          if( requyeue.size() > 0 )
          {
            // Starts at header-retry count 0; download runs on this thread and returns when the
            // reply has been handled.
            download(serverType, requyeue, 0);
            
            // Pads the batch to the download state's initial delay, counted from the start of this
            // loop pass; if the download already took longer, the delay is not positive and pause
            // does nothing.
            final long sleepDelay = downloadState.initialDelay + processStart - System.currentTimeMillis();

            LogWriter.Debug(this,  "Paced", serverType, sleepDelay );

            pause( sleepDelay );
          }

          requyeue.clear();
          cost = 0.0;
        }
      }

      // backOff clears enabled after a failed transfer; the re-queued work keeps this loop
      // running.
      if( downloadState.enabled == false )
      {
        // Post-decrement: a retry count of 3 allows three waits before the reset-and-restart
        // branch.
        if( downloadState.retryCount-- > 0 )
        {
          // Waits out the backed-off retry delay, minus the time this pass already took, before
          // the queue is tried again.
          final long sleepDelay = downloadState.retryDelay + processStart - System.currentTimeMillis();

          LogWriter.Info(this,  "Wait before next attempt", serverType, sleepDelay, downloadState.retryCount  );

          pause( sleepDelay );
        }
        else
        {
          downloadState.reset();
          // restart only acts from OK and sends the transporter back through initialization.
          restart();
        }
      }
    }
  }

  private void pause(long millisecs)
  {
    // Zero and negative delays return at once, which covers pacing delays already used up by the
    // download.
    if( millisecs > 0 )
    {
      try
      {
        Thread.sleep( millisecs );
      }
      catch (InterruptedException e)
      {
        // An interrupt only ends this pause early and is logged; processing goes on.
        LogWriter.Warn(this, "Interrupted" );
      }
    }
  }
  
  /**
   * Sends one batch and routes the outcome: success to readResponse, retryable failures to backOff
   * or a header retry, final failures to failSubscriptions. The summary log at the end is written
   * only when no early return happened.
   */
  private void download( final PscanServerType          type,
                         final List<DynPsSubscriptionITF>  params,
                         final int retryLimit)
  {
    // These timestamps stay 0 when the step that sets them is not reached, and the summary then
    // shows the raw differences.
    long requestBuildTime = 0L;
    long requestSentTime = 0L;
    long respReceivedTime = 0L;
    int requestLength = 0;
    long[] respParameter = null;

    LogWriter.Info(this,  "Download start", type, params == null ? "-" : params.size(), retryLimit);

    // Read once, so a restart during this call does not change the server used.
    final Properties    server            = usedURL();
    final PscanTransporter$ServerDownloadingState downloadState = downloadStateFor(type);
    // A unique id for this request; the value is passed into the built request and logged if the
    // request is empty.
    final String        sequenceId        = Long.toString(downloadSeq.getAndIncrement());

    try
    {
      // Without an address, Initializing means initialization is pending, so the batch is put back
      // and another download is scheduled; any other state fails the batch.
      if( server == null )
      {
        if( state == State.Initializing )
        {
          subscriptionsFor(type).addAll(params);
          scheduleDownload(type);
          return;
        }

        failSubscriptions(type, params, "Missing pscansrv URL");
        return;
      }
        
      requestBuildTime = System.currentTimeMillis();
      
      if( useHttp )
      {
        IaHttpConnectionIf con = null;
        
        try
        {
          String request = buildRequest(type, params, sequenceId);
          // An empty request means there is nothing to send; the batch is dropped here without
          // error or re-queue.
          if (request.isEmpty()){
            LogWriter.Info(this, "Download cancelled with sequence:", sequenceId);
            return;
          }

          con = Directory.getInstance().createIaHttpConnection();
          con.createRequest(OdmRequestRegisterITF$HttpRequestMethod.POST, server);
          
          if( OdmTransporterITF.DEBUG_ONDEMAND_VAR_QUERIES || debugMessages )
          {
            System.out.println("==> PscanTransporter request " + type + " ("+request.length()+") " + params);
            System.out.println( request );
          }
          // The byte count comes from the connection's setPayload result.
          requestLength = con.setPayload(request);
          LogWriter.Info(this, "Pscan request is sent", requestLength, "bytes" );
          requestSentTime = System.currentTimeMillis();

          int code = con.getResponseCode();
          respReceivedTime = System.currentTimeMillis();
          
          // 401 restarts initialization and puts the batch back; no new download is scheduled
          // here, so it waits for the next scheduling of this type.
          if( code == 401 )
          {
            LogWriter.Warn(this,  "Denied service because of unauthorized connection!" );

            restart();
            
            subscriptionsFor(type).addAll(params);
          }
          else if( code == 200 )
          {
            // A 200 without content is treated as a transfer failure and backed off.
            if( con.getContentLength() == 0 )
            {
              LogWriter.Warn(this,  "Missing content!" );
              backOff(type, params);
            }
            else
            {
              // Reset before parsing, so a parse failure does not leave the earlier back-off in
              // place.
              downloadState.reset();

              // try to build response object
              respParameter = readResponse(type, con.getResponseContent(), params, request);
            }
          }
          else
          {
            String responseAsString = con.getResponseAsString();
            String responseSummary;
            int retryCount;

            // A response code of -1 is handled as a missing HTTP header.
            if( code == -1 )
            {
              // missing HTTP header: retried until the maximum number of attempts is reached
              if( retryLimit < MAX_RETRIES )
              {
                // Trace: attempts run with limits 0, 1, 2 and 3; at 3 no further call is made and
                // the batch fails below.
                int nextAttempt = retryLimit + 1;

                LogWriter.Warn(this,  "HTTP header problem, retry " + nextAttempt);

                // Closed before the recursive call, which opens a new connection of its own.
                Destroyables.silentClose(con);

                download(type, params, nextAttempt);

                // The inner call has already handled the batch and written its own summary.
                return;
              }

              responseSummary = "HTTP header problem / Max trying no is occured.";
              retryCount = retryLimit;
            }
            else
            {
              responseSummary = String.format("HTTPResponse[code: %d, length: %d, message: '%s']", code, request.length(), responseAsString);
              // For other codes the retry count comes from the download state, which also decides
              // below whether this counts as an error.
              retryCount = downloadState.getNextRetryCount();
            }

            String occurennceMsg = "No of retries: "+ retryCount;
            // Subscriptions fail only at error level of the download state, or after the last
            // header retry. Otherwise a warning is logged and they are re-queued after a back-off.
            if(downloadState.isErrorLevel() || retryLimit == MAX_RETRIES)
            {
              LogWriter.Error(this, responseSummary, occurennceMsg);
              String errorMessage = "Error during server ("+server+") connection: "+code+" / "+responseAsString;
              failSubscriptions( type, params, errorMessage);
            }
            else
            {
              // retried later without error, just with a warning
              LogWriter.Warn(this, responseSummary, occurennceMsg);
              backOff(type, params);
            }
          }
        }
        finally
        {
            // Runs on every path out of the HTTP block, including the early returns.
            Destroyables.silentClose(con);
        }
      }
      else
      {
        Socket socket = null;
        
        OutputStream out = null;
        InputStream in = null;
        
        try
        {
          String request = buildRequest(type, params, sequenceId);
          if (request.isEmpty()){
            LogWriter.Info(this, "Download cancelled with sequence:", sequenceId);
            return;
          }
          // The URL property holds only the host part after the raw override split, and port holds
          // the parsed port.
          socket= new Socket(server.getProperty("URL"), port);
          out = socket.getOutputStream();
          
          
          sendRequest(type, params, out, request);
          requestSentTime = System.currentTimeMillis();
          // Counted with the platform default charset, while sendRequest encodes as ASCII.
          requestLength = request.getBytes().length;
          
          in= socket.getInputStream();
          // Taken when the stream is obtained, before any reading; the read time appears in the
          // downloaded-bytes figures instead.
          respReceivedTime = System.currentTimeMillis();
          
          respParameter = readResponse(type, in, params, request);
        }
        finally
        {
            Destroyables.silentClose(in);
            Destroyables.silentClose(out);
          
          // Closed after its streams; an IOException here reaches the catch below like any other
          // transfer error.
          if( socket != null )
            socket.close();
        }
      }
    }
    catch( IOException ex )
    {
      // Any IOException, from the HTTP path, the socket, or reading and parsing, ends in a
      // back-off with the whole batch re-queued.
      LogWriter.Error(this, "Pscan download issue",  ex.getLocalizedMessage() );
      backOff(type, params);
    }
      
    final long finishTime = System.currentTimeMillis();

    StringBuilder builder = new StringBuilder();

    builder.append("Dynspssrv ").append(params == null ? "-" : params.size()).append(" ").append(type);
    builder.append(" commands | request ").append(requestLength).append(" bytes / ").append(requestSentTime - requestBuildTime).append(" ms");
    builder.append(" | response ").append(respReceivedTime - requestSentTime).append(" ms | ");
      
    // readResponse returns downloaded bytes, read ms and parse ms; without them the log says the
    // data is missing.
    if (respParameter != null)
    {
      builder.append("downloaded ");
      builder.append(respParameter[0]).append(" bytes / ");
      builder.append(respParameter[1]).append(" ms | parsed ");
      builder.append(respParameter[2]).append(" ms | ");
    } 
    else
    {
      builder.append("missing data! | ");
    }

    builder.append("Total process ").append(finishTime - requestBuildTime).append(" ms");

    LogWriter.Info(this, builder.toString());
    LogWriter.Info(this, "Download end");
  }

  /**
   * Disables the download state, doubles its delay up to one minute and puts the batch back.
   * Example: a delay of 40000 ms becomes min(80000, 60000) = 60000 ms.
   */
  private void backOff(PscanServerType type, List<DynPsSubscriptionITF> params)
  {
    PscanTransporter$ServerDownloadingState downloadState = downloadStateFor(type);    
    
    downloadState.enabled  = false;
    downloadState.retryDelay = Math.min(downloadState.retryDelay * 2, MAX_WAIT_MS);

    LogWriter.Warn(this, "Increased waiting time!", type, downloadState.retryDelay,  downloadState.retryCount );

    // Re-queued on the type's queue, where processPending's loop picks the batch up again after
    // its wait.
    subscriptionsFor(type).addAll(params);
  }

  private void sendRequest(PscanServerType type, List<DynPsSubscriptionITF> params, OutputStream out, String request)
    throws IOException, UnsupportedEncodingException
  {
    LogWriter.Debug(this,  "pscansrv request", type, params );

    // String.getBytes with a charset name replaces characters that cannot be encoded with the
    // charset's replacement byte; an unknown charset name would throw
    // UnsupportedEncodingException.
    final byte[] command = request.getBytes("ASCII");

    out.write(command);
    // Flushed so the whole request is sent before the caller starts reading the reply.
    out.flush();

    LogWriter.Info(this, "Pscan request is sent", command.length, "bytes" );
  }

  /**
   * Reads the whole reply into memory, parses it into commands, dispatches them and schedules
   * retries for requested contracts the reply did not mention. The returned array holds byte
   * count, read ms and parse ms.
   */
  private long[] readResponse(PscanServerType type, InputStream iStream, List<DynPsSubscriptionITF> params, String requestStr)
    throws IOException
  {
	  long[] respParameter    = new long[3];
    // true &= !true yields false, so the value is true exactly when the raw socket is used.
    boolean expectsSessionEnd = true; 
    // only raw connections are terminated by SESSION_END, http is read until the end of the stream
    if( useHttp )
          expectsSessionEnd &= !expectsSessionEnd;
    // Starts with room for 1 MB and grows as chunks arrive.
    final ByteArrayList  bytes             = new ByteArrayList(1024 * 1024);
    final long responseReadStart  = System.currentTimeMillis();
    int bufferSize;
    final byte[] buffer = new byte[PscanTransporterImpl.READ_BUFFER_SIZE];
    
    while ((bufferSize = iStream.read(buffer)) != -1 ) 
    {
      // Only the first bufferSize bytes of each read are appended.
      bytes.add(buffer, bufferSize);

      // we want to collect whole stuff into a byte array
      if( expectsSessionEnd && bytes.endsWith(PsResponseMessage.SESSION_END)) 
            break;
    }
        
    final long responseReadEnd  = System.currentTimeMillis();
    
    respParameter[0] = bytes.getSize();  
    respParameter[1] = responseReadEnd - responseReadStart;
    
    // Trimmed before its backing array is handed to the parser.
    bytes.trimToSize();
    final byte[] data = bytes.getBackArray();
    
    final long responseParseStart  = System.currentTimeMillis();
    // Parse time covers this constructor only, not the dispatch below.
    final PsResponseMessage response  = new PsResponseMessage( data, encode );

    respParameter[2] = System.currentTimeMillis() - responseParseStart; 
    // Each requested contract and sid is a key; keys still present after the loop had no answer
    // and are retried.
    final Map<ConidWithSid, DynPsSubscriptionITF> paramsBySid = indexBySid(params);
    final Map<String, List<TheoreticalPriceSet>> responsesBySid = new HashMap<String, List<TheoreticalPriceSet>>();
    
    // Label used by SESSION_END to leave the loop even if more commands follow.
    commands:
    for( final PsResponseCommand command : response.getCommandList() )
    {
      switch( command.getType() )
      {
        case PRICESET:
        {
          // Price sets are grouped by sid so each sid gets one notification with all its sets.
          List<TheoreticalPriceSet> priceSets = responsesBySid.get(command.getSid());

          if( priceSets == null )
          {
            priceSets = new ArrayList<TheoreticalPriceSet>();
            responsesBySid.put(command.getSid(), priceSets );
          }

          final TheoreticalPriceSet priceSet = command.getTps();
          // Stamps the set with the base price type of the server type it came from.
          priceSet.setBasePriceType(type.getBasePriceType());

          priceSets.add(command.getTps());
          
          // Removing the key marks the contract as answered, so it is not retried below.
          final DynPsSubscriptionITF origin = paramsBySid.remove(command.getId());

          if( origin != null )
          {
            // fix gridPoints if needed
            fixGridPoints(requestStr, priceSet, origin);
          }
          else
          {
            LogWriter.Warn(this,  "pscansrv published a not requested sid/conid", command.getId() );
          }

          // An answered key loses its retry history, so a later failure starts again at 500 ms.
          retryDelays.remove(command.getId());
        }
        break;

        case ERROR:
        {
          // An error counts as an answer too; the contract gets an error notification and no
          // retry.
          final DynPsSubscriptionITF origin = paramsBySid.remove(command.getId());

          if( origin == null )
          {
            LogWriter.Warn(this,  "pscansrv rejected a not requested sid/conid", command.getId() );
          }
            
          retryDelays.remove(command.getId());
          
          notifyError( type, command.getSid(), command.getConid(), command.getReason());
        }
        break;

        case VOLATILITY:
        {
          final Map<ContractID, Volatility> volsByConid = command.getVolByConid();

          // An empty volatility map produces no notification.
          if( volsByConid.size() > 0 )
            notifyVolatilities(type, volsByConid);

          for( final ContractID conid : volsByConid.keySet() )
          {
            // Volatility answers carry no sid of their own, so keys are rebuilt with "_V" to match
            // the requests.
            ConidWithSid conidWithSid = new ConidWithSid(conid, "_V");
            
            paramsBySid.remove(conidWithSid);
            
            retryDelays.remove(conidWithSid);
          } 
        }
        break;

        case SESSION_END:
          // no further commands are processed
          break commands;
        
        default:
            // Unknown command types are logged and skipped; the remaining commands are still
            // processed.
            LogWriter.Error(this,  "Unknown response", command.getReason());
            break;
      }
    }
    
    // Notifications go out after all commands are read, one per sid.
    for( final Iterator<Map.Entry<String, List<TheoreticalPriceSet>>> iterator = responsesBySid.entrySet().iterator(); iterator.hasNext(); )
    {
      final Map.Entry<String, List<TheoreticalPriceSet>> entry = iterator.next();
      final String sid = entry.getKey();
      final List<TheoreticalPriceSet> priceSets = entry.getValue();

      notifyPriceSets(type, sid, priceSets );
    }

    // Process retrials for the params without any response
    if (paramsBySid.size() > 0)
    {
      // Collects unanswered volatility contracts so they are requested again in one subscription.
      final Set<ContractID> goodBatch = new HashSet<ContractID>();
      // Ends as the smallest retry delay among all unanswered keys, volatility or not, capped at
      // one minute.
      long maxInterval = MAX_WAIT_MS;

      for( final Map.Entry<ConidWithSid, DynPsSubscriptionITF> entry : paramsBySid.entrySet() )
      {
        final ConidWithSid key = entry.getKey();
          // Each call doubles this key's stored delay: 500, 1000, 2000 up to 32000 ms; the eighth
          // consecutive miss yields 64000, above the one-minute cap.
          long retryInterval = nextRetryDelay(key);

          maxInterval = Math.min( retryInterval, maxInterval );

        final DynPsSubscriptionITF value = entry.getValue();

        // volatility requests are retried together, the others one by one
        if( "_V".equals( key.getSid() ) )
        {
          // Volatility keys are collected before the cap check, so they are retried without a
          // limit.
          goodBatch.add(key.getConId());
          continue;
        }
        else if( retryInterval > PscanTransporterImpl.MAX_WAIT_MS )
        {
          // The contract gets a final error and its retry history is dropped, so a new request for
          // it starts again at 500 ms.
          notifyError( type, key.getSid(), key.getConId(), "Max retrials are exceeded without any response");
          
            retryDelays.remove(key);
          
          continue;
        }
        
        // Non-volatility keys come from DynPsSubscription objects; the cast relies on that.
        final DynPsSubscription subscription = (DynPsSubscription) value;
          final String _sid = subscription.getSid();
          final Expiry _baseDate = subscription.getBaseDate();
          final Double _undPrice = subscription.getUndPrice();
          final DomainRangeSpec _domainRangeSpec = subscription.getDomainRangeSpec();
          // The retry asks only for this one contract, with the parameters it had in the original
          // subscription.
          final Map<ContractID, DynPscanParams> _params = Collections.singletonMap(key.getConId(), subscription.getParameter(key.getConId()));

          LogWriter.Info(this, "retry pscansrv request", key, "after", retryInterval, "ms");

        // A Flags task on the retrial timer carries the sid, base date, underlying price, range
        // and single contract.
        retrialTimer.schedule(new Flags(this, type, _sid , _baseDate, _undPrice, _params, _domainRangeSpec), retryInterval);
      }

      if( !goodBatch.isEmpty() )
      {
        // One AccessMarkerB task carries all unanswered volatility contracts, scheduled after the
        // smallest retry delay.
        retrialTimer.schedule(new AccessMarkerB( this, type, goodBatch ), maxInterval );
      }
    }
    
    // Retries are scheduled on the timer rather than re-queued, so this call returns without
    // waiting for them.
    return respParameter;
  }


  /**
   * Acts only on price subscriptions with a half grid count; other subscriptions pass through
   * unchanged.
   */
  private void fixGridPoints(final String requestStr, final TheoreticalPriceSet priceSet, final DynPsSubscriptionITF params)
  {
    if( params instanceof DynPsSubscription )
    {
      final DynPsSubscription ps = (DynPsSubscription) params;
      
      Integer numOfgp = ps.getDomainRangeSpec().getHalfGridCount();
      
      if (numOfgp== null)
        return;
      
      //(numOfGridPointExtent * 2) + MidValue
      int expectedGPLength = numOfgp * 2 + 1;
      
      PriceScan priceScan = priceSet.getPriceScan();
      
      if(priceScan == null)
          return;

      // Example: a half grid count of 10 expects 21 points; a response with 21 needs nothing.
      int realGPLength = priceScan.size();
      
      if (realGPLength == expectedGPLength)
          return;
        
      realGPLength = priceScan.size();
      
      LogWriter.Warn(this, "Inconsistent pscan response! Expected length ", expectedGPLength, "arrived", realGPLength);

      // Responses with no more points than the half grid count are only logged, e.g. 8 points when
      // 10 is the half count.
      if(numOfgp >= realGPLength)
          return;
      
      // Only short responses are filled; a response longer than expected is only logged.
      if (expectedGPLength > realGPLength)
      {
        //If the expected number of grid points is greater than the received one, then we need to fill the difference with missing grid points.

        if( ps.getUndPrice() == null )
          return;

        // Filling needs the requested underlying price, which is compared below with the midpoint
        // of the received scan.
        double expectedVol = ps.getUndPrice();
        
        double recvVol     = priceScan.getMidX();

        // Points are filled only when both values agree within 0.0001.
        double diff        = Math.abs(expectedVol - recvVol);
            
        //we give an accuracy of 0.0001 here
        
        if( diff < 0.0001 )
        {
          LogWriter.Info(this,  "Fixing inconsistent pscans...", priceSet.getConid(), requestStr );
          // Missing grid point = the difference between number of requested grid points and received grid points.
          int missingGP = expectedGPLength - realGPLength;
          // Example: a half count of 10 expects 21; 19 received points give 2 supplemented points.
          priceSet.supplementMissingGridPoints(missingGP);
        } 
      }
    }
  }
  
  private String buildRequest(PscanServerType type, List<DynPsSubscriptionITF> params, String sequenceId)
  {
    // The client id followed by the decimal form of its String hash code, so equal client ids give
    // equal values.
    final String uniqueId       = clientId + clientId.hashCode();
    final PsRequestMessage requestMessage = new PsRequestMessage(uniqueId, clientId, params, withSession);
    
    // The HTTP message also takes the server type; the raw message does not.
    return useHttp ? requestMessage.getHttpRequestMessage(type, encode, encodeFormat, sequenceId) : requestMessage.getRawRequestMessage(encode, encodeFormat, sequenceId);
  }

  /**
   * Sends one error per contract of each subscription, all with the same reason.
   */
  private void failSubscriptions(PscanServerType type, List<DynPsSubscriptionITF> params, String reason)
  {
    for(final DynPsSubscriptionITF subscription : params )
    {
      for( final ContractID conid : subscription.getConids() )
      {
        notifyError( type, subscription.getSid(), conid, reason);
      }
    }
  }

  /**
   * Splits into maps of at most 100 entries in entry-set order. Example: 250 entries give maps of
   * 100, 100 and 50; an empty map gives an empty list.
   */
  private List<Map<ContractID, DynPscanParams>> partition(Map<ContractID, DynPscanParams> params )
  {
    final List<Map<ContractID, DynPscanParams>> result = new ArrayList<Map<ContractID, DynPscanParams>>();

    Set<Map.Entry<ContractID, DynPscanParams>> entrySet = params.entrySet();
    final Object[] elements = entrySet.toArray();

    Map<ContractID, DynPscanParams> part = null;

    for( int x = 0, n = params.size(); x < n; x++)
    {
      // Index 0 also satisfies the modulo test; the null check covers the same first pass.
      if( part == null || (x % PscanTransporterImpl.PARTITION_SIZE ) == 0)
      {
        part = new HashMap<ContractID, DynPscanParams>();

        result.add(part);
      }
    
      // The array comes from the entry set, so each element is a map entry and the cast holds.
      final Map.Entry<ContractID, DynPscanParams> element = (Map.Entry<ContractID, DynPscanParams>) elements[x];

      part.put(element.getKey(), element.getValue());
    }

    return result;
  }

  /**
   * Maps each contract and sid pair to its subscription; a later subscription with the same pair
   * replaces an earlier one.
   */
  private Map<ConidWithSid, DynPsSubscriptionITF> indexBySid( List<DynPsSubscriptionITF> params )
  {
    Map<ConidWithSid, DynPsSubscriptionITF> result = new HashMap<ConidWithSid, DynPsSubscriptionITF>();

    for( DynPsSubscriptionITF subscription : params )
    {
      final List<ContractID> conids = subscription.getConids();
      String sidString = subscription.getSid();

      // Keys of "_B" subscriptions are stored as "_C", so answers for "_C" match them.
      if ("_B".equals(sidString))
        sidString = "_C";

      for( ContractID conid : conids )
        result.put( new ConidWithSid(conid, sidString ), subscription);
    }

    return result;
  }


  // Exponentially increasing retry delay. (500,1000,2000,4000,...)
  public long nextRetryDelay(final ConidWithSid sid)
  {
    // Locks the synchronized map's own monitor so the read and the doubled write happen as one
    // step against other map operations.
    synchronized (retryDelays)
    {
      Long retryDelay = retryDelays.get(sid);

      // The first call for a key returns 500 ms; each later call returns double the stored value
      // until the key is removed.
      if (retryDelay == null)
        retryDelay = INITIAL_WAIT_MS;
      else
        retryDelay = 2 * retryDelay;

      retryDelays.put(sid, retryDelay);

      return retryDelay;
    }
  }

  @Override
  public Properties usedURL()
  {
    // Returns null before initialization succeeds and after restart or destroy.
    return serverProps;
  }

  @Override
  public int usedPort()
  {
    return port;
  }

  public boolean usesHttp()
  {
    return useHttp;
  }

  /**
   * Only CLS and DYNAMIC have a download state; any other type is logged and gets null.
   */
  private PscanTransporter$ServerDownloadingState downloadStateFor(PscanServerType serverType)
  {
    switch (serverType)
    {
      case CLS: return clsDownloadState;
      case DYNAMIC: return dynDownloadState;
    }
    
    LogWriter.Warn(this, "Unknown server type", serverType);
    
    return null;
  }

  @Override
  public String toString()
  {
    return "PscanTransporter[" + instanceId + "]";
  }
}

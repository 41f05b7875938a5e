/*
 * Keeps the fundamentals data for one selected company record and reports every change to
 * registered NewsListeners as an integer event id. setRecord and switchRecord drop the
 * subscriptions of the old record, swap currentRecord, clear the per-record caches, and then
 * refresh or reset the state machine. setActive and onTypeUpdated start price, tick, RSS, ratios
 * and fundamentals requests against the current record. Replies come back through small handler
 * classes built with this manager, which reach its private members through the static
 * package-level accessors at the end of the class. Listener dispatch in notifyListeners works on a
 * copy taken under a lock on the listener set.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.ActiveSection;
import feature.company.fundamentals.ActiveSections;
import feature.company.fundamentals.FundamentalsChangeListener;
import feature.company.fundamentals.FundamentalsService;
import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.FundamentalsStateListener;
import feature.company.fundamentals.FundamentalsUpdateListener;
import feature.company.fundamentals.LoadListener;
import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;
import feature.company.fundamentals.types.SectionItem;
import feature.company.ratios.FundamentalRatios$FundamentalRatiosPriority;
import feature.company.ratios.RatingsChangeListener;
import feature.company.ratios.RatingsListener;
import feature.company.ratios.RatingsSource;
import feature.company.ratios.RatioTooltips;
import feature.description.Description;
import feature.description.DescriptionItem;
import feature.description.DescriptionValue;
import feature.rss.AggregatorSource;
import feature.rss.RssAggregator;
import feature.rss.RssItem;
import feature.rss.RssListener;
import feature.rss.RssManager;
import feature.rss.RssSubscription;
import feature.rss.browser.RssBrowser;
import feature.selector.SelectorKind;
import feature.selector.SelectorListener;

import torlerel.TorleRelType;
import torlerel.PageCache;
import torlerel.TickSubscriber;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.TopView;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.DataListener;
import jclient.LoggerFactory;
import jclient.InstanceListener;
import jclient.ClientContext;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;
import jclient.record.RecordObserver;
import jclient.record.RecordSubscriber;

import jutils.StringUtils;
import jutils.thread.Throttle;

import scanner.ScanParameterResponse;
import scanner.similarproducts.SimilarProductsScan;

import trader.alert.data.AlertService;
import trader.alert.data.AlertDataListener;

public class FundamentalsManager {
    /**
     * Upper bound for getRecentItems: a feed of 15 items is cut to its first 10, while a feed of
     * 10 or fewer is returned as it is.
     */
    private static final int MAX_SHOWN_ITEMS = 10;

    private final FundamentalsStateMachine stateMachine;
    /**
     * Holds Contract2.NONE when nothing is selected and changes only in switchRecord. Each
     * subscribe and unsubscribe method reads this field when it runs, so the unsubscribes must
     * finish before the field is replaced.
     */
    private Contract2 currentRecord;
    /**
     * Sections that markRatiosUnavailable and markFundamentalsUnavailable add; isTypeLoaded
     * answers true for these. Cleared on every record switch.
     */
    private final Set<BaseFundamentalsSection> failedTypes = new HashSet<>();
    /**
     * Sections that onTypeUpdated adds when it sends a request and that applyRatios or
     * applyFundamentalsState remove when a reply arrives; isTypeFailed answers true while a
     * section is here.
     */
    private final Set<BaseFundamentalsSection> pendingTypes = new HashSet<>();
    /**
     * EMPTY means no result yet; a non-EMPTY state carries stateChangeListener until it is
     * replaced or unsubscribeFundamentals runs.
     */
    private FundamentalsState fundamentalsState = FundamentalsState.EMPTY;
    /**
     * EMPTY means no ratios; ratiosChangeListener is attached to a non-empty source only while
     * ratiosRequested is true.
     */
    private RatingsSource ratiosLevel = RatingsSource.EMPTY;
    /**
     * Maps a description field key to its html-wrapped value; rebuildDescriptions fills it from
     * ratiosLevel and getRatioText reads it.
     */
    private final Map<String, String> descriptionsByKey = new HashMap<>();
    private final Set<FundamentalItem> loadedTypes = new HashSet<>();
    private final Set<FundamentalItem> failedTypeSet = new HashSet<>();

    private ScanParameterResponse scanParameters;
    /**
     * Written by setActive through setRatiosRequested; applyRatiosLevel attaches nothing while it
     * is false.
     */
    private boolean ratiosRequested = false;

    /**
     * Shared zero-length result for getSelectedTypes when no sections are set.
     */
    private static final FundamentalItem[] EMPTY_TYPES = new FundamentalItem[0];
    /**
     * onTypeUpdated sets this before it sends requests, and event 50 fires only if it is still
     * true afterwards; handler classes can change it through setReloadRequested.
     */
    private boolean reloadRequested;
    /**
     * Set by dispose and read by handler classes through isDisposed.
     */
    private boolean disposed;
    /**
     * Every access synchronizes on the set itself: add, remove, the snapshot in notifyListeners,
     * and the clear in dispose.
     */
    private final Set<NewsListener> listeners = new HashSet<>();

    private final FundamentalsChangeListener fundamentalsListener = new FundamentalsResultListener( this );
    private final RatingsListener ratiosListener = new RatiosResultListener( this );
    private final FundamentalsChangeListener fallbackListener = new SupplementResultListener( this );
    /**
     * The two throttles wrap RefreshTask at 1000 ms and ReloadTask at 5000 ms and reach handler
     * classes through getThrottle1s and getThrottle5s.
     */
    private final Throttle throttle1s = Throttle.create( 1000, new RefreshTask( this ) );
    private final Throttle throttle5s = Throttle.create( 5000, new ReloadTask( this ) );
    private final FundamentalsStateListener stateChangeListener = new StateChangeHandler( this );
    private final RatingsChangeListener ratiosChangeListener = new RatiosChangeHandler( this );
    private final SelectorListener selectorListener = new SelectorChangeHandler( this );
    private final PropertyChangeListener propertyListener = new SettingsChangeHandler( this );
    /**
     * This single object is subscribed as a RecordHandle and also cast to RecordSubscriber to look
     * up the record's entry in rebuildDescriptions, subscribeRecord and getTopView. That cast
     * throws at runtime if the handler class does not implement both types.
     */
    private final RecordHandle priceListener = new PriceRecordHandle( this );
    private final RssListener rssListener = new RssUpdateHandler( this );
    private final LoadListener loadListener = new SectionsLoadHandler( this );
    private final FundamentalsUpdateListener fundamentalsUpdateListener = new FundamentalsUpdateHandler( this );
    private final AlertDataListener alertListener = new AlertDataHandler( this );
    private final DataListener recordListener = new RecordDataHandler( this );
    private final RecordObserver tickListener = new RecordObserverHandler( this );
    /**
     * Attached to the current record in switchRecord and detached both there and in dispose.
     */
    private final InstanceListener logger = new LoggerFactory( FundamentalsManager.class );


    /**
     * Created in subscribeRecord, then destroyed and set to null in unsubscribeRecord, so a null
     * here means no RSS subscription is open.
     */
    private RssSubscription rssSubscription;
    private ActiveSections activeSections;
    private Description description;
    /**
     * Filled by addSimilarScan as replies arrive for the requests that setSections sends, and
     * emptied each time setSections runs.
     */
    private ArrayList<SimilarProductsScan> similarScans = new ArrayList<>();
    /**
     * Resolved while the instance is being constructed, so ClientContext must already be set up.
     * subscribeRecord registers it with the browser's RssManager for each record, and
     * unsubscribeRecord unregisters it.
     */
    private final RssAggregator aggregator = getAggregatorService().getAggregator();
    private final DataListener eventListener = new EventDataHandler( this );
    private final TickSubscriber tickSourceListener = new TickSourceHandler( this );
    private static int[] guardFlags;

    private RssBrowser rssBrowser;

    static {
        setGuardFlags( null );
    }

    /**
     * Used only for the aggregator field initializer.
     */
    private static RssManager getAggregatorService( ) {
        return ClientContext.getInstance( ).getDataServices( ).getRssManager( );
    }

    public Contract2 getRecord( ) {
        return this.currentRecord;
    }

    /** The selected company; same as getRecord. */
    public Contract2 getContract( ) {
        return getRecord( );
    }

    /**
     * Returns -1 when no record is selected, otherwise the record id.
     */
    public int getRecordStatus( ) {
        if ( Contract2.isNull( this.currentRecord ) ) {
            return -1;
        }
        return this.currentRecord.getId( );
    }

    public ContractUtils getSubscriptionType( ) {
        if ( Contract2.isNull( this.currentRecord ) ) {
            return ContractUtils.NONE;
        }
        return currentRecord.getContractUtils( );
    }

    /**
     * Returns null both when no record is selected and when the record has no code.
     */
    public String getRecordCode( ) {
        if ( !Contract2.isNull( this.currentRecord ) && this.currentRecord.hasCode( ) ) {
            return this.currentRecord.getCode( );
        }
        return null;
    }

    public String getRecordTitle( ) {
        if ( Contract2.isNull( currentRecord ) ) {
            return null;
        }
        return currentRecord.getTitle( );
    }

    public FundamentalsState getFundamentalsState( ) {
        return this.fundamentalsState;
    }

    public RatingsSource getRatiosLevel( ) {
        return this.ratiosLevel;
    }

    /**
     * Active means the subscription type has a positive conid. Because getSubscriptionType maps a
     * null record to ContractUtils.NONE, every subscription method that checks this gives up
     * whenever the value is not positive.
     */
    public boolean isActive( ) {
        return ( ( getSubscriptionType( ).getConid( ) > 0 ) & true );
    }

    public RssBrowser getRssBrowser( ) {
        return this.rssBrowser;
    }

    public RssSubscription getRssSubscription( ) {
        return this.rssSubscription;
    }

    public ActiveSections getActiveSections( ) {
        return this.activeSections;
    }

    /**
     * Derived from the price record handle rather than from the selected record.
     */
    public KeepAlivePreference getKeepAlivePreference( ) {
        return KeepAlivePreference.resolve( this.priceListener );
    }

    public FundamentalsStateMachine getStateMachine( ) {
        return this.stateMachine;
    }

    /**
     * Builds the description on the first call only. switchRecord does not reset it, so it keeps
     * the old record until loadDescription is called again.
     */
    public Description getDescription( ) {
        if ( this.description == null )
            return loadDescription( );
        return this.description;
    }

    public void setRssBrowser( RssBrowser rssBrowser ) {
        this.rssBrowser = rssBrowser;
    }

    private static ClientContext getServices( ) {
        return ClientContext.getInstance( );
    }

    /**
     * Decides which branch onTypeUpdated takes for ESTIMATES.
     */
    private static boolean isEntitled( ) {
        return getServices( ).getPermissions( ).estimatesPermission( ).isGranted( );
    }

    private static FundamentalsService getFundamentalsService( ) {
        return getServices( ).getCompanyServices( ).getFundamentalsService( );
    }

    private static AlertService getAlertService( ) {
        return getServices( ).getAlertService( );
    }

    /** The undo and redo history of the selected sections and types. */
    private final HistoryManager history = new HistoryManager( this );

    public HistoryManager getHistory( ) {
        return history;
    }

    /**
     * The record is set to NONE before the state machine is built. Four listeners are registered
     * with global services, and dispose removes them again.
     */
    public FundamentalsManager( ) {
        currentRecord = Contract2.NONE;
        stateMachine = new FundamentalsStateMachine( this );
        getServices( ).getSelectorManager( ).addSelectorListener( selectorListener );
        getServices( ).getCompanyServices( ).getFundamentalsService( ).addUpdateListener( fundamentalsUpdateListener );
        getAlertService( ).addListener( alertListener );
        getServices( ).getSettings( ).addPropertyChangeListener( propertyListener );
    }

    /**
     * Needs an open subscription: rssSubscription is null before subscribeRecord and after
     * unsubscribeRecord. Only the cut case builds a new list.
     */
    public List<RssItem> getRecentItems( ) {
        if ( rssSubscription.getItems( ) != null && rssSubscription.getItems( ).size( ) > MAX_SHOWN_ITEMS ) {
            List< RssItem > firstItems = new ArrayList< RssItem >( );
            for ( int i = 0; i < MAX_SHOWN_ITEMS; i++ ) {
                firstItems.add( rssSubscription.getItems( ).get( i ) );
            }
            return firstItems;
        }

        return rssSubscription.getItems( );
    }

    /**
     * Compares the subscription type's conid with the given int; a null record goes through
     * ContractUtils.NONE.
     */
    public boolean matchesPriceType( int type ) {
        return getSubscriptionType( ).getConid( ) == type;
    }

    /**
     * Each call replaces the cached description with a new one built for the current record.
     */
    public Description loadDescription( ) {
        description = new Description( getRecord( ) );
        return description;
    }

    /**
     * Two null records count as the same. A null candidate against a real record does not.
     * Otherwise only ids are compared, so a different object with the same id counts as the same
     * record and switchRecord then does nothing.
     */
    public boolean isSameRecord( Contract2 candidate ) {
        return Contract2.isNull( candidate ) ? Contract2.isNull( currentRecord ) : candidate.getId( ) == currentRecord.getId( );

    }

    public boolean isSamePriceType( ContractUtils required ) {
        return getSubscriptionType( ) == required;
    }

    /**
     * Registers a PriceTypeAction only when the wanted type differs from the current one; when
     * they match, nothing is queued.
     */
    public void awaitPriceType( ContractUtils priceType ) {
        if ( !isSamePriceType( priceType ) ) {
            priceType.whenAvailable( new PriceTypeAction(
                    this ) );
        }
    }

    /**
     * With a null argument, listeners are always notified. If no record was selected,
     * switchRecord(NONE) returns at once, yet event 1 and the event of the current section still
     * go out here. If a record was selected, these events follow the ones switchRecord already
     * sent.
     */
    public void setRecord( Contract2 newRecord ) {
        if ( Contract2.isNull( newRecord ) ) {
            switchRecord( Contract2.NONE );
            notifyListeners( 1 );
            if ( stateMachine.getSection( ) != BaseFundamentalsSection.NONE )
                notifyListeners( stateMachine.getSection( ).getEventId( ) );
            return;
        }
        switchRecord( newRecord );
    }

    /**
     * Order matters here: unsubscribe while currentRecord is still the old record, swap the
     * logger, reset the caches, send event 1, then refresh.
     */
    private void switchRecord( Contract2 newRecord ) {
        if ( isSameRecord( newRecord ) ) {
            return;
        }

        // All of these read currentRecord, so running them after the assignment would detach from
        // the new record instead of the old one.
        unsubscribeFundamentals( );
        unsubscribeRatios( );
        unsubscribeEvents( );

        unsubscribeRecord( );
        unsubscribeTicks( );

        if ( !Contract2.isNull( currentRecord ) ) {
            this.currentRecord.removeListener( logger );
        }
        this.currentRecord = newRecord;

        if ( !Contract2.isNull( currentRecord ) ) {
            this.currentRecord.addListener( logger );
        }

        // Results, failures and pending requests belong to one record, so they are cleared before
        // listeners hear of the change.
        this.fundamentalsState = FundamentalsState.EMPTY;
        this.ratiosLevel = RatingsSource.EMPTY;
        descriptionsByKey.clear( );
        this.failedTypes.clear( );
        this.pendingTypes.clear( );
        this.loadedTypes.clear( );
        this.failedTypeSet.clear( );

        notifyListeners( 1 );

        BaseFundamentalsSection newType = stateMachine.getSection( );

        // With no section selected, the state machine is reset. Otherwise it refreshes and the
        // section's own event id follows event 1.
        if ( newType == BaseFundamentalsSection.NONE ) {
            requestRefresh( );
            return;
        }
        stateMachine.refresh( );
        notifyListeners( newType.getEventId( ) );
    }

    /**
     * Listeners are cleared first, so any notifyListeners call made after this point dispatches to
     * an empty snapshot.
     */
    public void dispose( ) {
        disposed = true;
        synchronized ( listeners ) {
            listeners.clear( );
        }

        if ( !Contract2.isNull( currentRecord ) ) {
            currentRecord.removeListener( logger );
        }

        getServices( ).getSettings( ).removePropertyChangeListener( propertyListener );
        // Also removes loadListener, in addition to the four listeners the constructor registered.
        getFundamentalsService( ).removeLoadListener( loadListener );
        getFundamentalsService( ).removeUpdateListener( fundamentalsUpdateListener );

        getServices( ).getSelectorManager( ).removeSelectorListener( selectorListener );
        getAlertService( ).removeListener( alertListener );
        unsubscribeFundamentals( );
        unsubscribeRatios( );
        unsubscribeEvents( );

        unsubscribeRecord( );
        unsubscribeTicks( );
    }

    void requestRefresh( ) {
        stateMachine.reset( );
    }


    /**
     * Stores the items of one type under the ALL section of the state machine.
     */
    void updateSections( BaseFundamentalsSection type, Map< NewsGroup, FundamentalItem > items ) {
        stateMachine.setItems( BaseFundamentalsSection.ALL, type, items );
    }

    void refreshState( ) {
        // Restores the ALL section to its default items.
        stateMachine.setDefaultItems( BaseFundamentalsSection.ALL, BaseFundamentalsSection.ALL.getDefaultItems( ) );
    }

    /**
     * Sends event 51 and then resets the state machine when the selector manager does not report
     * every kind in the current feature set as available.
     */
    private void onFeaturesChanged( ) {
        notifyListeners( 51 );
        SelectorKind[] features =   stateMachine.getFeatureSet( ).getKinds( ) ;
        boolean request = !getServices( ).getSelectorManager( ).isAvailable(  features  );
        if ( request ) {
            requestRefresh( );
        }
    }

    /**
     * Builds a SectionItem for each active section that passes its gate. SIMILAR_PRODUCTS needs a
     * received scan and scan parameters, EXTENDED needs extended data on the record, SUPPLEMENT
     * needs a permission that is not denied, and every other type always passes. For example, a
     * SIMILAR_PRODUCTS section whose scan has not arrived, an EXTENDED section on a record with
     * extended data and a plain section give two items.
     */
    FundamentalItem[] getSelectedTypes( ) {
        if ( activeSections == null ) {
            return EMPTY_TYPES;
        }
        List< FundamentalItem > types = new ArrayList< FundamentalItem >( );
        for ( ActiveSection section : activeSections ) {
            if ( section.getType( ) == BaseFundamentalsSection.SIMILAR_PRODUCTS ) {
                // The single & evaluates both operands; the section is kept only if a matching
                // scan exists and scanParameters is set.
                if ((findSimilarScan( section ) != SimilarProductsScan.NONE) &  ( scanParameters != null)  ) {
                    types.add( new SectionItem( section ) );
                }
            } else if ( section.getType( ) == BaseFundamentalsSection.EXTENDED ) {
                if ( currentRecord.hasExtendedData( ) ) {
                    types.add( new SectionItem( section ) );
                }
            } else if ( section.getType( ) == BaseFundamentalsSection.SUPPLEMENT ) {
                if ( ( ! getServices( ).getPermissions( ).supplementPermission( ).isDenied( ) ) ) {
                    types.add( new SectionItem( section ) );
                }
            } else {
                types.add( new SectionItem( section ) );
            }

        }
        return types.toArray( new FundamentalItem[ types.size( ) ] );
    }

    /**
     * Returns true at the first active section of the given type, and false when none matches or
     * no sections are set.
     */
    public boolean hasSection( BaseFundamentalsSection section ) {
        if ( activeSections == null ) return false;

        boolean contains = false;
        for ( ActiveSection activeSection : activeSections ) {
            if ( ( activeSection.getType( ) == section ) ) {
                return true;
            }

        }

        return contains;
    }

    /**
     * Asks for a tick source only when PageCache allows a request for this record; the reply goes
     * to a new RatingsSubscriber.
     */
    private void subscribeRatios( ) {
        if ( PageCache.canRequest( currentRecord ) ) {
            getServices( ).getTickSources( ).request( currentRecord, new RatingsSubscriber(
                    this ) );
        }
    }

    /**
     * Does nothing unless PageCache reports tick data for the current record.
     */
    private void unsubscribeTicks( ) {
        if ( !hasTickData( ) ) {
            return;
        }
        this.currentRecord.getContractUtils( ).getTickSource( ).unsubscribe( currentRecord, tickSourceListener );
    }

    public boolean hasTickData( ) {
        return PageCache.isAvailable( currentRecord );
    }

    /**
     * Returns PageCache.EMPTY instead of null when no tick data exists.
     */
    public PageCache getTickSource( ) {
        if ( !hasTickData( ) ) {
            return PageCache.EMPTY;
        }
        return this.currentRecord.getContractUtils( ).getTickSource( );
    }

    /**
     * The argument must not be null, since it is iterated right away. A similar-products request
     * goes out for each SIMILAR_PRODUCTS section, each with its own SimilarProductsListener.
     * Replies come back through addSimilarScanOf, and findSimilarScan matches them by scan id.
     */
    private void setSections( ActiveSections sections ) {
        activeSections = sections;
        similarScans.clear( );

        for ( ActiveSection section : activeSections ) {

            if ( section.getType( ) == BaseFundamentalsSection.SIMILAR_PRODUCTS ) {
                getServices( ).getCompanyServices( ).getSimilarProductsService( ).request( section, new SimilarProductsListener( this ) );
            }

        }
        // Event 60 also follows each scan that addSimilarScan later adds.
        notifyListeners( 60 );
    }

    private void addSimilarScan( SimilarProductsScan scan ) {
        similarScans.add( scan );
        notifyListeners( 60 );
    }

    /**
     * Returns the first scan whose id equals the section's scan id, or SimilarProductsScan.NONE
     * when none matches.
     */
    private SimilarProductsScan findSimilarScan( ActiveSection section ) {

        SimilarProductsScan found = SimilarProductsScan.NONE;
        for ( SimilarProductsScan scan : similarScans ) {
            if ( section.getScanId( ) == scan.getScanId( ) ) {
                found = scan;
                break;
            }
        }
        return found;
    }

    /**
     * True when the section is in failedTypes or the item is in loadedTypes; a null item leaves
     * only the section check.
     */
    public boolean isTypeLoaded( BaseFundamentalsSection section, FundamentalItem item ) {
        boolean loaded = failedTypes.contains( section );
        if ( !loaded && ( item != null ) ) {
            loaded |= loadedTypes.contains( item );
        }
        return loaded;
    }

    /**
     * True when the section is in pendingTypes or the item is in failedTypeSet; a null item leaves
     * only the section check.
     */
    public boolean isTypeFailed( BaseFundamentalsSection section, FundamentalItem item ) {
        boolean failed = pendingTypes.contains( section );
        if ( !failed && ( item != null ) ) {
            failed |= failedTypeSet.contains( item );
        }
        return failed;
    }

    /**
     * The item argument is not used. RATIOS is answered from ratiosLevel; any other section needs
     * a non-EMPTY fundamentals state that holds a value for that section.
     */
    public boolean hasRatiosFor( BaseFundamentalsSection section, FundamentalItem item ) {
        if ( section == BaseFundamentalsSection.RATIOS ) {
            if ( ratiosLevel == null ) {
                return false;
            }
            if ( ratiosLevel != RatingsSource.EMPTY ) {
                return true;
            } else {
                return false;
            }
        }

        if ( fundamentalsState == null ) {
            return false;
        }
        if ( fundamentalsState == FundamentalsState.EMPTY ) {
            return false;
        }
        Object fundamentals = fundamentalsState.get( section );
        return fundamentals != null;
    }

    /**
     * ESTIMATES without the estimates permission only opens the record and ratios subscriptions.
     * On an active record, the section is marked pending and requested, ratios through the ratios
     * service and everything else through the fundamentals requests.
     */
    public void onTypeUpdated( BaseFundamentalsSection section, FundamentalItem item ) {
        if ( ( section == BaseFundamentalsSection.ESTIMATES ) && ( !isEntitled( ) ) ) {
            subscribeRecord( );
            subscribeRatios( );
            return;
        }
        if ( !isActive( ) ) {
            return;
        }
        reloadRequested = true;
        pendingTypes.add( section );

        boolean ratios = section == BaseFundamentalsSection.RATIOS;
        if ( ratios ) {
            getServices( ).getRatiosService( ).request( currentRecord, ratiosListener );
        } else {
            boolean estimates = section == BaseFundamentalsSection.ESTIMATES;
            if ( estimates ) {
                // ESTIMATES sends two requests: SUPPLEMENT to fallbackListener first, then
                // ESTIMATES itself to fundamentalsListener. Only ESTIMATES enters pendingTypes.
                getServices( ).getDataServices( ).getFundamentalsRequests( ).request( getSubscriptionType( ), BaseFundamentalsSection.SUPPLEMENT, fallbackListener );
            }

            getServices( ).getDataServices( ).getFundamentalsRequests( ).request( getSubscriptionType( ),  section , fundamentalsListener );
        }

        if ( reloadRequested ) {
            notifyListeners( 50 );
        }
        return;
    }

    /**
     * Sends nothing on an inactive record. When contract details are missing, it requests them
     * with a RecordMarketListener and returns without an event; otherwise it sends event 2.
     */
    public void refreshRatios( ) {
        if ( !isActive( ) ) {
            return;
        }

        if ( getSubscriptionType( ).getDetails( ) == null ) {
            getServices( ).getDataServices( ).getContractDetails( ).request( currentRecord, new RecordMarketListener(
                    this ) );
            return;
        }
        notifyListeners( 2 );
    }

    /**
     * Replies for a record other than the current one are dropped. A null or EMPTY source marks
     * ratios unavailable. A new source moves ratiosChangeListener from the old source to the new
     * one (subject to ratiosRequested), and the descriptions are rebuilt before the RATIOS event
     * goes out.
     */
    private void applyRatios( Contract2 contract, RatingsSource ratingsSource ) {
        if ( !isSameRecord( contract ) ) {
            return;
        }

        pendingTypes.remove( BaseFundamentalsSection.RATIOS );

        if ( ( ratingsSource == null ) || ( ratingsSource == RatingsSource.EMPTY ) ) {
            StringUtils.logError( "Received null ratios:" + ratingsSource );
            markRatiosUnavailable( contract, "Null ratios:" + ratingsSource );
            return;
        }

        if ( ratiosLevel != ratingsSource ) {
            unsubscribeRatios( );
            ratiosLevel = ratingsSource != null ? ratingsSource : RatingsSource.EMPTY;
            applyRatiosLevel( );
        }

        rebuildDescriptions( );

        notifyListeners( BaseFundamentalsSection.RATIOS.getEventId( ) );
    }

    /**
     * Dropped for other records. Adds RATIOS to failedTypes, so isTypeLoaded then reports true for
     * it, and rebuilds the descriptions from the current ratiosLevel before the RATIOS event.
     */
    private void markRatiosUnavailable( Contract2 contract, String reason ) {
        if ( !isSameRecord( contract ) ) {
            return;
        }

        StringUtils.logWarning("Fundamental Ratios  not available for:" + currentRecord + " reason:" + reason  );
        failedTypes.add( BaseFundamentalsSection.RATIOS );

        rebuildDescriptions( );
        notifyListeners( BaseFundamentalsSection.RATIOS.getEventId( ) );
    }

    public void setRatiosRequested( boolean value ) {
        ratiosRequested = value;
    }

    /**
     * Attaches with QUIET priority, and only when the source is non-empty and ratios were
     * requested.
     */
    private void applyRatiosLevel( ) {
        if ( RatingsSource.isEmpty( ratiosLevel ) || ( !ratiosRequested ) ) {
            return;
        }
        ratiosLevel.addListener( ratiosChangeListener, FundamentalRatios$FundamentalRatiosPriority.QUIET );
    }

    private void unsubscribeRatios( ) {
        RatingsSource fundamentalRatios = ratiosLevel;
        if ( RatingsSource.isEmpty( fundamentalRatios ) ) {
            return;
        }
        fundamentalRatios.removeListener( ratiosChangeListener );
    }

    /**
     * Called by notifyListeners for the ALL update id, so the ratios listener follows the selected
     * section: attached when it uses ratios, detached when it does not.
     */
    void refreshAfterRatios( ) {
        if ( ( stateMachine.getSection( ).usesRatios( ) ) ) {
            applyRatiosLevel( );
            return;
        }
        unsubscribeRatios( );
    }

    /**
     * true marks ratios as requested, attaches the ratios listener, and opens the record and tick
     * subscriptions; false undoes each of these. Events subscribed through subscribeEvents are
     * left in place either way.
     */
    public void setActive( boolean value ) {
        setRatiosRequested( value );

        if ( value ) {
            applyRatiosLevel( );
            subscribeRecord( );
            subscribeRatios( );
            return;
        }
        unsubscribeRatios( );
        unsubscribeRecord( );
        unsubscribeTicks( );
    }

    /**
     * Picks the FROZEN or REGULAR view from the price record's frozen flag and stores each
     * DescriptionValue under its field key, skipping other item kinds. For example, the value 1.25
     * under key k is stored as <html>1.25</html>. An empty source leaves the map empty.
     */
    private void rebuildDescriptions( ) {
        descriptionsByKey.clear( );

        if ( RatingsSource.isEmpty( ratiosLevel ) ) {
            return;
        }

        TopView topView = currentRecord.getRecords( ).get( ( RecordSubscriber ) priceListener ).isFrozen( ) ? TopView.FROZEN : TopView.REGULAR;

        DescriptionItem[] items = ratiosLevel.getView( topView ).getItems( );
        for ( int i = 0; i < items.length; i++ ) {
            if ( !( items[ i ] instanceof DescriptionValue ) ) {
                continue;
            }

            DescriptionValue value = ( DescriptionValue ) items[ i ];
            String formattedValue = "<html>" + value.getValue( ) + "</html>";
            descriptionsByKey.put( value.getField( ).getKey( ), formattedValue );
        }
    }

    /**
     * Returns null unless the selected section uses ratios. A static tooltip wins over a stored
     * description; when both are missing, the result is null.
     */
    public String getRatioText( String datafieldId ) {
        String text = null;
        if ( stateMachine.getSection( ).usesRatios( ) ) {
            String info = RatioTooltips.getTooltip( datafieldId );

            if ( info != null ) {
                text = info;
            }
            if ( text == null ) {
                text = descriptionsByKey.get( datafieldId );
            }
        }
        return text;
    }


    /**
     * Replies for another price type are dropped and the section leaves pendingTypes. The listener
     * moves only when a different state object arrives, and null is stored as EMPTY. The section
     * event goes out even when the state is unchanged.
     */
    private void applyFundamentalsState( ContractUtils contractUtils, BaseFundamentalsSection section, FundamentalsState fundamentalsState ) {
        if ( !isSamePriceType( contractUtils ) ) {
            return;
        }

        pendingTypes.remove( section );
        if ( fundamentalsState != this.fundamentalsState ) {
            unsubscribeFundamentals( );
            this.fundamentalsState = fundamentalsState != null ? fundamentalsState : FundamentalsState.EMPTY;
            if ( this.fundamentalsState != FundamentalsState.EMPTY ) {
                this.fundamentalsState.addListener( stateChangeListener );
            }
        }


        notifyListeners( section.getEventId( ) );
    }

    /**
     * Replies for another price type are dropped. The section enters failedTypes and its event
     * goes out.
     */
    private void markFundamentalsUnavailable( ContractUtils contractUtils, BaseFundamentalsSection section, String reason ) {
        if ( !isSamePriceType( contractUtils ) ) {
            return;
        }

        StringUtils.logWarning( "Fundamentals " + section + " not available for:" + currentRecord + " reason:" + reason );
        failedTypes.add( section );

        notifyListeners( section.getEventId( ) );
    }

    /**
     * Null and EMPTY carry no listener, so there is nothing to remove.
     */
    private void unsubscribeFundamentals( ) {
        if ( fundamentalsState == null ) {
            return;
        }
        if ( fundamentalsState == FundamentalsState.EMPTY ) {
            return;
        }
        fundamentalsState.removeListener( stateChangeListener );
    }

    /**
     * Like subscribeEvents, this does nothing on an inactive record.
     */
    private void unsubscribeEvents( ) {
        if ( !isActive( ) ) {
            return;
        }
        currentRecord.getGenericTicks( ).removeListener( TorleRelType.EVENTS, eventListener );
    }

    private void subscribeEvents( ) {

        if ( !isActive( ) ) {
            return;
        }
        currentRecord.getGenericTicks( ).addListener( TorleRelType.EVENTS, eventListener );
    }

    /**
     * Requires an active record and a non-null rssBrowser. If the open RSS subscription already
     * matches the record's ContractUtils, the method returns before any listener is added.
     * Otherwise it subscribes the price handle, adds tick listeners and observers, requests a last
     * price, and opens a new RSS subscription registered with the aggregator.
     */
    private void subscribeRecord( ) {

        if ( !isActive( ) ) {
            return;
        }
        if ( rssSubscription != null ) {
            if ( rssSubscription.matches( currentRecord.getContractUtils( ) ) ) {
                return;
            }
            currentRecord.getRecords( ).subscribe( priceListener, 6 );
        } else {
            currentRecord.getRecords( ).subscribe( priceListener, 6 );
        }
        currentRecord.getGenericTicks( ).addListener( TorleRelType.EVENTS, recordListener );
        currentRecord.getGenericTicks( ).addListener( TorleRelType.QUOTES, recordListener );
        currentRecord.getGenericTicks( ).addListener( TorleRelType.TRADES, recordListener );

        currentRecord.getGenericTicks( ).addObserver( TorleRelType.RECORD_UPDATE, tickListener );
        currentRecord.getGenericTicks( ).addObserver( TorleRelType.RECORD_STATUS, tickListener );
        currentRecord.getGenericTicks( ).addObserver( TorleRelType.defaultType( ), tickListener );

        // The last price is requested for quote display, and the result is delivered to a new
        // PriceRequestCallback.
        currentRecord.getRecords( ).get( ( RecordSubscriber ) priceListener ).requestPrice( PriceType.LAST, Record.PriceUsage.SHOW_QUOTE, 6000, new PriceRequestCallback( this ) );

        RssManager rssManager = getRssBrowser( ).getRssManager( );
        rssSubscription = rssManager.subscribe( currentRecord, rssListener, null, AggregatorSource.FUNDAMENTALS, true );
        rssManager.register( aggregator, currentRecord );
    }

    /**
     * Removes the tick listeners and observers and unsubscribes the price handle. The RSS parts
     * run only when a subscription exists; clearing the field lets the next subscribeRecord open a
     * fresh one.
     */
    private void unsubscribeRecord( ) {

        if ( !isActive( ) ) return;

        currentRecord.getGenericTicks( ).removeListener( TorleRelType.EVENTS, recordListener );
        currentRecord.getGenericTicks( ).removeListener( TorleRelType.QUOTES, recordListener );
        currentRecord.getGenericTicks( ).removeListener( TorleRelType.TRADES, recordListener );

        currentRecord.getGenericTicks( ).removeObserver( TorleRelType.RECORD_UPDATE, tickListener );
        currentRecord.getGenericTicks( ).removeObserver( TorleRelType.RECORD_STATUS, tickListener );
        currentRecord.getGenericTicks( ).removeObserver( TorleRelType.RECORD_EXTRA, tickListener );
        currentRecord.getGenericTicks( ).removeObserver( TorleRelType.RECORD_DETAIL, tickListener );

        currentRecord.getRecords( ).unsubscribe( priceListener );

        if ( rssSubscription == null ) return;

        getRssBrowser( ).getRssManager( ).unregister( aggregator, currentRecord );

        rssSubscription.destroy( );
        rssSubscription = null;
    }

    /**
     * An unknown record always gives REGULAR; otherwise the price record's frozen flag decides.
     */
    public TopView getTopView( ) {
        boolean frozen = !Contract2.isUnknown( currentRecord ) && currentRecord.getRecords( ).get( ( RecordSubscriber ) priceListener ).isFrozen( );
        return frozen ? TopView.FROZEN : TopView.REGULAR;
    }

    /**
     * The set ignores a listener that is already registered.
     */
    public void addListener( NewsListener listener ) {
        synchronized ( listeners ) {
            listeners.add( listener );
        }
    }

    public void removeListener( NewsListener listener ) {
        synchronized ( listeners ) {
            listeners.remove( listener );
        }
    }

    /**
     * The ALL update id first lines up the ratios listener with the selected section. Dispatch
     * runs on a copy taken under the lock, so listeners may add or remove themselves during
     * onEvent. The order of calls follows the HashSet and is unspecified. Each event carries the
     * type and the top view at the time of sending.
     */
    public void notifyListeners( int type ) {
        boolean fundamentals = type == BaseFundamentalsSection.ALL.getUpdateId( );
        if ( fundamentals ) {
            refreshAfterRatios( );
        }
        List< NewsListener > snapshot = null;
        synchronized ( listeners ) {
            snapshot = new ArrayList< NewsListener >( listeners );
        }
        NewsEvent event = new NewsEvent( this, type, getTopView( ) );
        for ( NewsListener listener : snapshot ) {
            listener.onEvent( event );
        }
    }

    /**
     * The static helpers from here on take the manager explicitly, so handler classes in this
     * package can reach its private state and methods. The setters return the value they were
     * given.
     */
    static boolean setReloadRequested( FundamentalsManager manager, boolean value ) {
        manager.reloadRequested = ( value );
        return value;
    }

    static void applyFundamentalsStateOf( FundamentalsManager manager, ContractUtils contractUtils, BaseFundamentalsSection section, FundamentalsState fundamentalsState ) {
        manager.applyFundamentalsState( contractUtils, section, fundamentalsState );
    }

    static void markFundamentalsUnavailableOf( FundamentalsManager manager, ContractUtils contractUtils, BaseFundamentalsSection section, String reason ) {
        manager.markFundamentalsUnavailable( contractUtils, section, reason );
    }

    static void applyRatiosOf( FundamentalsManager manager, Contract2 contract, RatingsSource ratingsSource ) {
        manager.applyRatios( contract, ratingsSource );
    }

    static void markRatiosUnavailableOf( FundamentalsManager manager, Contract2 contract, String reason ) {
        manager.markRatiosUnavailable( contract, reason );
    }

    static FundamentalsState getFundamentalsStateOf( FundamentalsManager manager ) {
        return manager.fundamentalsState;
    }

    static FundamentalsStateMachine getStateMachineOf( FundamentalsManager manager ) {
        return manager.stateMachine;
    }

    static Throttle getThrottle1s( FundamentalsManager manager ) {
        return manager.throttle1s;
    }

    static RatingsSource getRatiosLevelOf( FundamentalsManager manager ) {
        return manager.ratiosLevel;
    }

    static Contract2 getRecordOf( FundamentalsManager manager ) {
        return manager.currentRecord;
    }

    static void onFeaturesChangedOf( FundamentalsManager manager ) {
        manager.onFeaturesChanged( );
    }

    static ClientContext getServicesOf( ) {
        return FundamentalsManager.getServices( );
    }

    static void subscribeEventsOf( FundamentalsManager manager ) {
        manager.subscribeEvents( );
    }

    static void subscribeRecordOf( FundamentalsManager manager ) {
        manager.subscribeRecord( );
    }

    static Throttle getThrottle5s( FundamentalsManager manager ) {
        return manager.throttle5s;
    }

    static void setSectionsOf( FundamentalsManager manager, ActiveSections activeSections ) {
        manager.setSections( activeSections );
    }



    static LoadListener getFundamentalsListener( FundamentalsManager manager ) {
        return manager.loadListener;
    }

    static FundamentalsService getFundamentalsServiceOf( ) {
        return getFundamentalsService( );
    }

    static void switchRecordOf( FundamentalsManager manager, Contract2 newRecord ) {
        manager.switchRecord( newRecord );
    }

    static boolean isDisposed( FundamentalsManager manager ) {
        return manager.disposed;
    }

    static TickSubscriber getTickListener( FundamentalsManager manager ) {
        return manager.tickSourceListener;
    }


    static ScanParameterResponse getScanParameters( FundamentalsManager manager ) {
        return manager.scanParameters;
    }

    static ScanParameterResponse setScanParameters( FundamentalsManager manager, ScanParameterResponse params ) {
        manager.scanParameters  = ( params );
        return params;
    }
    static void addSimilarScanOf( FundamentalsManager manager, SimilarProductsScan scan ) {
        manager.addSimilarScan(scan);
    }
    /**
     * A single array is shared by all instances; the static initializer sets it to null when the
     * class loads.
     */
    public static void setGuardFlags( int[] flags ) {
        FundamentalsManager.guardFlags = flags;
    }
    public static int[] getGuardFlags( ) {
        return FundamentalsManager.guardFlags;
    }
}

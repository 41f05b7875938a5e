/*
 * Keeps the open market-scanner subscriptions, keyed by each subscriber's key, and routes the
 * server's scanner messages to them. Parameter XML arrives through handleScanMessage or
 * onParametersReceived and is stored as is. buildParameters parses a fresh ScanParameterResponse
 * from it for every context and prunes vendor-gated and permission-restricted entries. While no
 * XML is held, getParametersFor and refreshParameterState put requests in the RequestQueue and
 * call queryParameters; onParametersReceived then gives each registered subscriber its parameters
 * and drains its queued request. Scan results are parsed, matched to a subscriber through
 * findRequest, stripped of duplicate contracts and delivered; many branches also depend on whether
 * ScannerListItem.flags() returns null.
 */
package scanner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import feature.rss.newswire.NewswireSettings;

import solleza.xml.XmlPayload;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jconnection.service.ServiceType;

import jfix.FixCodec;
import jfix.ProxyMessage;

import ji18n.Language;

import rallero.DefaultRequest;
import rallero.MarketDataRequest;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import mivalia.XmlParseException;
import mivalia.XmlParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.filter.AbstractFilter;
import scanner.filter.ComboField;
import scanner.filter.ComboValue;
import scanner.filter.FilterList;
import scanner.histogram.HistogramChecker;
import scanner.permission.ScannerAccessLevel;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.SidecarScannerTemplateList;
import scanner.xml.ManualScanParser;

/**
 * As a Hashtable keyed by ScanSubscriber.getKey(), each single put, get or remove is synchronized,
 * but the loops over values() below are not guarded as a whole.
 */
public class ScannerSubscriptions extends Hashtable<String, ScanSubscriber> {

    private final static Logger LOG = LogManager.getLogger(ScannerSubscriptions.class);

    /**
     * Contract ids already logged as duplicates, so each duplicate id is warned about at most once
     * for the life of this instance.
     */
    private final Set<Integer> seenContractIds = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Holds requests that wait for parameters; unregister, cancelRequest and onParametersReceived
     * take requests out of it again.
     */
    private final RequestQueue requestQueue = new RequestQueue(this);
    /**
     * Last id handed out by nextRequestId; starting at 0 makes the first id 1.
     */
    private int requestCounter=0;
    /**
     * Raw parameter XML as last received; null until the first reply and again after
     * resetParameters, which is what hasParameters and buildParameters test.
     */
    private String parametersXml;
    private ParameterStore parameterStore = new ParameterStore();

    private ScannerState state = ScannerState.DEFAULT;
    
    private final ManualScanParser manualParser = new ManualScanParser();
    
    /**
     * When this set becomes empty through removeListener, the detailsById cache is cleared.
     */
    private final Set<ScanListener> listeners = Collections.synchronizedSet(new HashSet<ScanListener>());

    /**
     * Cache of derivative details keyed by contract id, filled through putDetails and read through
     * getDetails.
     */
    private final Map<Integer, DerivativeCacheEntry> detailsById = new Hashtable<Integer, DerivativeCacheEntry>();
    
    public ScannerSubscriptions() {
        
    }

    public ScannerState getState() {
        return state;
    }
    
    public ParameterStore getParameterStore() {
        return this.parameterStore;
    }
    
    public void setState(ScannerState state) {
        this.state = state;
    }
    
    private ClientContext getClient() {
        return ClientContext.getInstance();
    }
    
    private jfix.AccountConfig getConfig() {
        return getClient().getAccountConfig();
    }
    
    /**
     * With flags null and a live session the session's newswire settings are used; in every other
     * case the workspace's settings are used.
     */
    private NewswireSettings getNewswireSettings() {
        
        if(ScannerListItem.flags() == null) {
            if(getClient().hasSession()) {
                return getClient().getSession().getNewswireSettings();
            }
        }
        
        return getClient().getWorkspace().getNewswireSettings();
    }
    
    public int nextRequestId() {
        return ++requestCounter;
    }
    
    private int scannerCounter = 0;

    /** Numbers the scanner tabs of the session, from 1. */
    public synchronized int nextScannerId() {
        return ++scannerCounter;
    }

    /**
     * A subscriber with the same key replaces the earlier one, which is then no longer reachable
     * through findRequest.
     */
    public void register(ScanSubscriber subscriber){
        this.put(subscriber.getKey(), subscriber);
    }
    
    /**
     * Its queued request is also removed, so it will not be served when parameters arrive after
     * the subscriber is gone.
     */
    public void unregister(ScanSubscriber subscriber) {
        this.remove(subscriber.getKey());
        this.requestQueue.dequeue(subscriber.getRequest());
    }
    
    /**
     * Observers are told of the exit first and then forgotten, so none of them is notified again
     * when parameters arrive later.
     */
    public void onSessionExit() {
        
        int[] flags = ScannerListItem.flags();
        // Those waiting for parameters learn that none will come from this session.
        for (rallero.ConnectionObserver observer : connectionObservers) {
            observer.disconnected(twslaunch.jconnection.DisconnectReason.DISCONNECT_ON_EXIT_SESSION);
        }
        connectionObservers.clear();
        
        // Each subscriber is told of the exit; when flags is non-null the loop ends after the
        // first one.
        for(ScanSubscriber subscriber : values()) {
            
            subscriber.onSessionExit();
            
            if(flags != null) {
                break;
            }
        }
    }
    
    /**
     * Finds a subscriber from a request id of the form key or key:intId. With flags null: for
     * "scan:3:7" the first colon is at 4 and the last at 6, so the key is "scan:3" and the
     * subscriber is returned only if getIntId() is 7. For "scan:3" or "scan" there is at most one
     * colon, so the whole text is the key and the subscriber is returned directly.
     * Integer.parseInt throws NumberFormatException when the text after the last colon is not a
     * number.
     */
    public ScanSubscriber findRequest(String requestId) {
        
        int[] flags = ScannerListItem.flags();
        
        String parameters = requestId;
        int pos1 = requestId.indexOf(":");
        int pos = requestId.lastIndexOf(":");
        // Only an id with two or more colons is cut at its last colon; with one colon the colon
        // belongs to the key itself.
        if(flags != null || pos > 0) {
            if(pos != pos1) {
                requestId = requestId.substring(0, pos);
            }
        }
        
        ScanSubscriber subscriber = get(requestId);
        
        if(subscriber != null) {
            int id = pos;
            if(flags == null) {
                // A single colon or none: the key alone identifies the subscriber
                if(pos == pos1) {
                    return subscriber;
                }
                id = Integer.parseInt(parameters.substring(pos+1));
            }
            if(id == subscriber.getIntId()) {
                return subscriber;
            }
        }
        
        return null;
    }
    
    /**
     * The request is cancelled with the service manager and also taken out of the queue, so a
     * later parameter reply cannot re-serve it.
     */
    public void cancelRequest(String requestId) {
        int[] flags = ScannerListItem.flags();
        
        ScanSubscriber subscriber = findRequest(requestId);
        if(flags != null || subscriber != null) {
            MarketDataRequest request = subscriber.getRequest();
            getClient().getServiceManager().cancel(request);
            requestQueue.dequeue(request);
        }
    }
    
    /**
     * Field 6040 holds the message type: 10002 carries the parameter XML, 10005 a scan result for
     * processScanResult, and any other type is ignored. With flags null a 10002 message ends once
     * the parameters are stored.
     */
    public void handleScanMessage(ProxyMessage message) {
        int[] flags = ScannerListItem.flags();

        int type = message.getInt(6040);
        
        switch(type) {
            case 10002:
                XmlPayload map = new XmlPayload(message.getFieldMap(), FixCodec.DEFAULT, type);
                if(flags == null && getClient().isDebugMode()) {
                    LOG.info("Scanner Result:" + map.getXml());
                }
                // With flags null the lock is StringUtils.getLock(), otherwise the client, so
                // parameter updates from several messages are applied one at a time.
                synchronized(flags != null ? getClient() : StringUtils.getLock()) {
                    onParametersReceived(map.getXml());
                }
                if(flags == null) {
                    return;
                }
                break;
            case 10005:
                break;
            default:
                return;
        }
        processScanResult(message, type);
    }

    public void notifyRoutingFailed(boolean noRouteAvail, String requestId) {
        int[] flags = ScannerListItem.flags();

        // The two resource keys select which localized text the subscriber shows.
        String errorId = noRouteAvail ? "Routing_failed" : "Multiple_routing";
        String errorMessage = Language.getString(errorId);
        ScanSubscriber subscriber = findRequest(requestId);
        if(flags != null || subscriber != null) {
            subscriber.showError(errorMessage);
        }
    }
    
    /**
     * Stores the XML, then hands every registered subscriber parameters built for its own context
     * and dequeues its pending request. Observers are cleared because the reply they waited for
     * has come.
     */
    public void onParametersReceived(String parametersXml) {
        int[] flags = ScannerListItem.flags();
        LOG.info("Scanner parameters received");
        this.parametersXml = parametersXml;
        // Nobody waits for parameters any more.
        connectionObservers.clear();
        
        boolean debug = getClient().isDebugMode();
        if(flags == null) {
            if(debug) {
                LOG.info(parametersXml);
            }
            // With flags null the debug value read above only decides the logging; it is then
            // replaced by the license check result, and refreshParametersIfNeeded runs only when
            // that check is not valid.
            debug = iserver.LicenseCheck.getInstance().isValid();
        }
        
        if(!debug) {
            refreshParametersIfNeeded();
        }
        
        // Subscribers are copied to an array first, so a callback that registers or unregisters
        // does not disturb the loop over values(), whose iterator is fail-fast.
        ScanSubscriber[] tmp = values().toArray(new ScanSubscriber[values().size()]);
        for(ScanSubscriber subscriber : tmp) {
            subscriber.setParameterResponse(buildParameters(subscriber.getParametersContext()));
            requestQueue.dequeue(subscriber.getRequest());
            if(flags != null) {
                break;
            }
        }
    }
    
    public ScanParameterResponse getParameters(ScanParametersContext context) {
        return buildParameters(context);
    }
    
    /**
     * Returns the shared EMPTY_RESPONSE while no XML is held. Otherwise a new response is parsed
     * each call, so pruning for one context never changes another's result. Vendor pruning runs
     * first, then permission pruning unless the context uses access mode, and an invalid result is
     * reported. On a parse error the exception is only logged and the partly filled response is
     * returned.
     */
    private ScanParameterResponse buildParameters(ScanParametersContext context) {
        int[] flags = ScannerListItem.flags();

        ScanParameterResponse response = ScanParameterResponse.EMPTY_RESPONSE;
        
        try {

            if(flags != null || parametersXml != null) {

                response = new ScanParameterResponse();
                XmlParser.parse(response, parametersXml);
                response.applyContext(context);
                
                // When the account hides vendor content, every vendor-tagged entry is dropped;
                // otherwise vendors the user subscribes to or has in newswire settings are kept.
                if(flags != null || getClient().getAccountConfig().isVendorContentHidden()) {
                    filterByAccess(response, false);
                } else {
                    filterByAccess(response, true);
                }

                boolean useAccessMode = context.useAccessMode();
                if(flags != null || !useAccessMode) {
                    filterResponse(response);
                }
                // The variable is reused to hold the response's validity, so the check below is on
                // isValid, not on the access mode.
                useAccessMode = response.isValid();
                if(flags != null || !useAccessMode) {
                    // The user message is skipped in silent mode, but the log line is still
                    // written.
                    if(flags == null && !getClient().isSilentMode()) {
                        getClient().getMessageCenter().showMessage("Mkt_scanner_not_available");
                    }
                    LOG.info("Market scanner not available");
                }
                
            }
            

        } catch(XmlParseException err) {
            LOG.info("Exception occurred", err);
        }

        return response;
    }
    
    /**
     * With flags null a body longer than 100,000 characters counts as large; for example a
     * 150,000-character body goes to the manual parser.
     */
    private boolean isLargeMessage(ProxyMessage message) {
        int[] flags = ScannerListItem.flags();

        int length = message.getBody().length();
        if(flags != null) {
            return (length & 1) != 0;
        }
        return length > 100_000;
    }

    /**
     * Large bodies go to ManualScanParser and skip the XML conversion and the histogram check.
     * Other bodies are turned into XML, parsed, and dropped if HistogramChecker finds invalid
     * data, after that XML and the raw bytes are sent to the error reporter. A response with no
     * matching subscriber is only logged.
     */
    private void processScanResult(ProxyMessage message, int type) {
        int[] flags = ScannerListItem.flags();

        try {
            
            ScanResponse scanResponse = null;
            if(flags != null || isLargeMessage(message)) {
                scanResponse = manualParser.parse(message);
                if(flags != null || getClient().isDebugMode()) {
                    LOG.info(scanResponse.getRequestId() + " Scanner response received, manual parser used");
                }
            } else {

                XmlPayload map = new XmlPayload(message.getFieldMap(), FixCodec.DEFAULT, type);

                scanResponse = new ScanResponse();
                XmlParser.parse(scanResponse, map.getXml());

                if(flags != null || getClient().isDebugMode()) {
                    LOG.info(scanResponse.getRequestId() + " Scanner response received");
                    LOG.info(scanResponse.getRequestId() + " Scanner Result:"+map.getXml());
                }
                
                if(flags != null || HistogramChecker.hasInvalidData(scanResponse)) {
                    getClient().getSession().getErrorReporter().report(map.getXml(), message.getRawBytes());
                    return;
                }
            }

            ScanSubscriber subscriber = findRequest(scanResponse.getRequestId());
            if(flags != null || subscriber != null) {

                // The count reads UNKNOWN when the response carries no contract list.
                LOG.info(scanResponse.getRequestId() + " Scanner Result Entries:" + (scanResponse.getContracts() != null ? "" + scanResponse.getContracts().size() : "UNKNOWN"));

                if(flags != null || scanResponse.hasError()) {
                    LOG.error("Scan subscription request failed: {}", scanResponse.getErrorMessage());
                }
                if(flags != null || scanResponse.hasWarning()) {
                    LOG.warn("Scan subscription produced warning: {}", scanResponse.getWarningMessage());
                }

                // Duplicates are stripped only while the subscriber still has a request pending.
                if(flags != null || subscriber.hasPendingRequest()) {
                    removeDuplicateContracts(scanResponse);
                }

                subscriber.onScanResponse(scanResponse);
            } else {
                LOG.info(scanResponse.getRequestId() + " Received scan msg after window closed.");
            }
        } catch (XmlParseException e) {
            if(flags != null || getClient().isDebugMode()) {
                LOG.info("Scanner response received, was not parsed");
            }
            LOG.info("Exception occurred", e);
        }
    }
    
    /** Same as getParametersFor: the scanner parameters of the context. */
    public ScanParameterResponse create(ScanParametersContext context, MarketDataRequest request) {
        return getParametersFor(context, request);
    }

    /**
     * Returns the parameters for the context at once. When none are held (EMPTY_RESPONSE), the
     * request is queued, and queryParameters runs only when enqueue returns false or the request
     * is the queue itself; the caller still gets EMPTY_RESPONSE for now.
     */
    public ScanParameterResponse getParametersFor(ScanParametersContext context, MarketDataRequest request) {

        int[] flags = ScannerListItem.flags();

        ScanParameterResponse response = buildParameters(context);
        if(flags == null && response == ScanParameterResponse.EMPTY_RESPONSE) {
            if(flags != null || !requestQueue.enqueue(request) || request == requestQueue) {
                queryParameters();
            }
        }
        return response;
    }
    
    /**
     * Acts only when no XML is held; with flags null it queues a null request first and queries
     * the server only when enqueue returns false.
     */
    public void refreshParameterState() {
        int[] flags = ScannerListItem.flags();

        if(flags != null || parametersXml == null) {
            if(flags == null) {
                if(requestQueue.enqueue((MarketDataRequest) null)) {
                    return;
                }
                LOG.info("Request Market Scanner parameters on empty xml");
            }
            queryParameters();
        }
    }
    
    /**
     * Handler for the server's scanner messages; listen attaches it to the FIX service.
     */
    private final ScanMessageHandler scanMessages = new ScanMessageHandler(this);

    /** Takes the server's scanner messages on the session's connection (once per session). */
    public void listen() {
        getClient().getFixService().addHandler(scanMessages);
    }

    public void queryParameters() {
        LOG.info("Querying Market Scanner parameters");
        // The handler is attached before the request goes out, so a reply cannot arrive before
        // scanMessages is registered.
        listen();
        getClient().getParameterService().request(new ParameterQueryCallback(this));
    }
    
    /**
     * With the XML gone, hasParameters turns false and buildParameters returns EMPTY_RESPONSE
     * until new parameters arrive; each subscriber is told of the reset.
     */
    public void resetParameters() {
        LOG.info("Resetting Market Scanner parameters");
        this.parametersXml = null;

        int[] flags = ScannerListItem.flags();
        for(ScanSubscriber subscriber : values()) {
            
            subscriber.onScanParameterResponseReset();
            if(flags != null) {
                break;
            }
        }
    }
    
    /**
     * Static: it needs only the given client and no state of this instance.
     */
    public static void subscribeHistoricalData(ClientContext client) {
        client.getServiceManager().subscribe(new HistoricalDataCallback(client), ServiceType.HISTORICAL_DATA);
    }

    /**
     * Walks the contracts from the end. A contract whose id also occurs at a lower index is
     * removed. The walk stops at the first contract with id 0 or with legs. For ids [5, 7, 5] the
     * last 5 matches index 0 and is removed, giving [5, 7], and the first occurrence is always the
     * one kept.
     */
    private void removeDuplicateContracts(ScanResponse response) {
        Contracts contracts = response.getContracts();

        int[] flags = ScannerListItem.flags();
        if(flags != null || contracts != null) {
            int last = contracts.size() - 1;
            for (int i = last; i >= 0; i--) {
                Contract contract = contracts.get(i);
                int id = contract.getContractIdAsInt();
                if(id == 0 || contract.hasLegs()) {
                    break;
                }
                for (int j = i - 1; j >= 0; j--) {
                    if(contracts.get(j).getContractIdAsInt() == id) {
                        // Removing at i while counting down leaves the indices still to be visited
                        // unchanged.
                        contracts.remove(i);
                        if(!seenContractIds.contains(id)) {
                            seenContractIds.add(id);
                            LOG.warn("Duplicate contract ID returned in contracts for Market Scanner: conid = " + id);
                        }
                        break;
                    }
                }
                if(flags != null) {
                    return;
                }
            }
        }
    }

    /**
     * Uses the default-context parameters with no request, filters the location tree to the
     * instrument, and answers true as soon as one flattened location has the value "yes".
     */
    public boolean hasMatchingLocation(Instrument instrument) {
        int[] flags = ScannerListItem.flags();

        ScanParameterResponse params = getParametersFor(ScanParametersContext.Default, null);
        if(flags != null || params != null) {
            LocationTree locationTree = params.getLocationTree();
            if(flags != null || locationTree != null) {
                // Filter by instrument
                locationTree = locationTree.filterByInstrument(instrument, false);
                boolean flattedAnyLocation = false;
                for (Location location : locationTree.flatten()) {
                    boolean value = StringUtils.equals(location.getValue(), "yes");
                    if(flags != null) {
                        return value;
                    }
                    if(value) {
                        flattedAnyLocation = true;
                        break;
                    }
                }
                return flattedAnyLocation;
            }
        }
        return false;
    }
    
    public jsecdef.DerivativeCacheEntry getDetails(int contractId) {
        return this.detailsById.get(contractId);
    }
    
    /**
     * A later entry with the same contract id replaces the earlier one.
     */
    public void putDetails(DerivativeCacheEntry cacheEntry) {
        this.detailsById.put(cacheEntry.getContractId(), cacheEntry);
    }
    
    /** Registers the subscriber, as register. */
    public void add(ScanSubscriber subscriber) {
        register(subscriber);
    }

    /** Unregisters the subscriber, as unregister. */
    public void removeListener(ScanSubscriber subscriber) {
        unregister(subscriber);
    }

    /**
     * The parameters for the context when they are here; otherwise they are asked for and null is
     * given: registered subscribers get them when they arrive. The observer is told of the
     * connection meanwhile.
     */
    public ScanParameterResponse requestParameters(ScanParametersContext context, rallero.ConnectionObserver observer) {
        if (hasParameters()) {
            return getParameters(context);
        }
        if (observer != null) {
            // addIfAbsent keeps each observer once even if requestParameters is called repeatedly
            // before the reply.
            connectionObservers.addIfAbsent(observer);
        }
        queryParameters();
        return null;
    }

    /**
     * Copy-on-write lets onSessionExit iterate while other threads add observers through
     * requestParameters.
     */
    private final java.util.concurrent.CopyOnWriteArrayList<rallero.ConnectionObserver> connectionObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The observers that asked for parameters, to be told when the connection changes. */
    public java.util.List<rallero.ConnectionObserver> getConnectionObservers() {
        // Callers get a read-only view; only this class adds or clears observers.
        return java.util.Collections.unmodifiableList(connectionObservers);
    }

    public void addListener(ScanListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Removing the last listener also empties the details cache, so stale entries are not kept
     * without anyone to use them.
     */
    public void removeListener(ScanListener listener) {
        int[] flags = ScannerListItem.flags();

        this.listeners.remove(listener);
        if(flags != null || this.listeners.isEmpty()) {
            this.detailsById.clear();
        }
    }
    
    /** Filtering */
    
    private void filterResponse(ScanParameterResponse parameters) {
        filterScanTypes(parameters);
        filterFilters(parameters);

        int[] flags = ScannerListItem.flags();
        LocationTree locationTree = parameters.getLocationTree();
        if(flags == null) {
            if(locationTree != null) {
                filterLocations(locationTree);
            }

            filterInstruments(parameters);
            filterInstrumentGroups(parameters);
        }
    }

    /**
     * Only scan types whose permission level is ALLOWED, DEFAULT or UNRESTRICTED stay; the others
     * are removed through the iterator so the walk goes on.
     */
    private void filterScanTypes(ScanParameterResponse parameters) {
        ScanTypeList list = parameters.getScanTypeList();

        int[] flags = ScannerListItem.flags();
        if(flags != null || list != null) {
            Iterator<ScannerListItem> i = list.iterator();

            while(flags != null || i.hasNext()) {
                ScanType type = (ScanType) i.next();

                ScannerAccessLevel access = type.createAccessPermission().getLevel();
                if(flags != null || (access != ScannerAccessLevel.ALLOWED && access != ScannerAccessLevel.DEFAULT && access != ScannerAccessLevel.UNRESTRICTED)) {
                    i.remove();
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }

    /**
     * Same permission rule as for scan types, applied to the filter list.
     */
    private void filterFilters(ScanParameterResponse parameters) {
        FilterList list = parameters.getFilterList();

        int[] flags = ScannerListItem.flags();
        if(flags != null || list != null) {
            Iterator<AbstractFilter> i = list.iterator();

            while(flags != null || i.hasNext()) {
                AbstractFilter filter = i.next();

                ScannerAccessLevel access = filter.createPermission().getLevel();
                if(flags != null || (access != ScannerAccessLevel.ALLOWED && access != ScannerAccessLevel.DEFAULT && access != ScannerAccessLevel.UNRESTRICTED)) {
                    i.remove();
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }

    /**
     * Walks backward so removing by index does not shift nodes not yet visited. A node with
     * children is pruned recursively and dropped if none of them is left; a leaf is dropped when
     * it is removable and not checked.
     */
    private void filterLocations(LocationTree tree) {
        int[] flags = ScannerListItem.flags();
        if(flags != null || tree != null) {
            int last = tree.size() - 1;
            for (int i = last; flags != null || i >= 0; i--) {
                Location location = (Location) tree.get(i);
                if(location.getChildren() != null && !location.getChildren().isEmpty()) {
                    filterLocations(location.getChildren());
                    // Drop the node once all of its children were filtered out
                    if(location.getChildren() != null && location.getChildren().isEmpty()) {
                        tree.remove(i);
                    }
                } else if(location.isRemovable() && !location.isChecked()) {
                    tree.remove(i);
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }

    /**
     * An instrument stays only if some scan type contains its code and some top-level location
     * carries any of its type tags. With flags null nothing is pruned unless all three lists are
     * present.
     */
    private void filterInstruments(ScanParameterResponse parameters) {
        int[] flags = ScannerListItem.flags();
        ScanTypeList scanTypes = parameters.getScanTypeList();
        InstrumentList instruments = parameters.getInstrumentList();
        LocationTree locationTree = parameters.getLocationTree();

        if(flags != null || instruments != null && scanTypes != null && locationTree != null) {
            Iterator<ScannerListItem> iterator = instruments.iterator();
            
            while(flags != null || iterator.hasNext()) {
                
                Instrument i = (Instrument) iterator.next();
                
                boolean instrumentAvailable = false;
                Iterator<ScannerListItem> iterator2 = scanTypes.iterator();
                
                
                while(flags != null || iterator2.hasNext()) {
                    ScanType scanType = (ScanType) iterator2.next();
                    
                    if(flags == null && scanType.containsInstrument(i.getCode())) {
                        instrumentAvailable = true;
                        break;
                    }
                    if(flags != null) {
                        break;
                    }
                }
                
                boolean locationAvailable = false;
                // Locations are searched only for instruments already found in a scan type, since
                // the instrument is removed either way otherwise.
                if(flags != null || instrumentAvailable){

                    Set<String> tags = i.getAllTypes();
                    
                    Iterator<ScannerListItem> iterator2_2 = locationTree.iterator();
                    
                    while(flags!=null || iterator2_2.hasNext()){
                        Location location = (Location) iterator2_2.next();
                        
                        locationAvailable = hasAnyLocationTag(location, tags);
                        if(flags != null || locationAvailable) {
                            break;
                        }
                    }
                }
                
                if(flags != null || !instrumentAvailable || !locationAvailable){
                    iterator.remove();
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }
    
    /**
     * Answers true at the first of the tags the location has; an empty tag set gives false.
     */
    private boolean hasAnyLocationTag(Location location, Set<String> tags) {
        int[] flags = ScannerListItem.flags();
        boolean foundTag = false;
        
        Iterator<String> it_Tag = tags.iterator();
        
        while(flags != null || it_Tag.hasNext()) {
            String tag = it_Tag.next();
            
            boolean hasTag = location.hasTag(tag);
            if(flags != null) {
                return hasTag;
            }
            if(hasTag) {
                foundTag = true;
                break;
            }
        }
        
        return foundTag;
    }

    /**
     * A group stays only when at least one remaining instrument names it as its group, so this
     * must run after filterInstruments.
     */
    private void filterInstrumentGroups(ScanParameterResponse parameters) {
        int[] flags = ScannerListItem.flags();
        InstrumentList instruments = parameters.getInstrumentList();
        InstrumentGroupList groups = parameters.getInstrumentGroupList();

        if(flags != null || groups != null && instruments != null) {
            Iterator<InstrumentGroup> iterator = groups.iterator();
            while(flags != null || iterator.hasNext()) {
                InstrumentGroup instrumentGroup = iterator.next();

                boolean instrumentAvailable = false;
                Iterator<ScannerListItem> iterator2 = instruments.iterator();
                while(flags != null || iterator2.hasNext()) {
                    Instrument instrument = (Instrument) iterator2.next();
                    if(flags != null || StringUtils.equals(instrument.getGroup(), instrumentGroup.getName())) {
                        instrumentAvailable = true;
                    }
                    if(flags != null || instrumentAvailable) {
                        break;
                    }
                }

                if(flags != null || !instrumentAvailable){
                    iterator.remove();
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }

    /**
     * With updateAccess false every entry that names a vendor is removed. With true, an entry
     * stays when its vendor is subscribed in the account config or listed in the newswire
     * settings. Entries with an empty vendor always stay.
     */
    private void filterByAccess(ScanParameterResponse parameters, boolean updateAccess) {
        filterScanTypesByAccess(parameters, updateAccess);
        filterFiltersByAccess(parameters, updateAccess);
        filterTemplatesByAccess(parameters, updateAccess);
    }

    private void filterScanTypesByAccess(ScanParameterResponse parameters, boolean updateAccess) {
        int[] flags = ScannerListItem.flags();
        
        ScanTypeList list = parameters.getScanTypeList();
        if(flags != null || list != null) {
            Iterator<ScannerListItem> i = list.iterator();

            while(flags != null || i.hasNext()) {
                ScanType type = (ScanType) i.next();

                String vendor = type.getVendor();
                boolean access = StringUtils.isEmpty(vendor);
                // Entries without a vendor are always kept
                if(!access) {
                    if(!updateAccess) {
                        i.remove();
                    } else if(!getConfig().isSubscribed(vendor) && !getNewswireSettings().hasVendor(vendor)) {
                        i.remove();
                    }
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }

    private void filterFiltersByAccess(ScanParameterResponse parameters, boolean updateAccess) {

        int[] flags = ScannerListItem.flags();

        FilterList list = parameters.getFilterList();
        if(flags != null || list != null) {
            Iterator<AbstractFilter> i = list.iterator();

            while(flags != null || i.hasNext()) {
                AbstractFilter filter = i.next();

                String vendor = filter.getVendor();
                boolean access = StringUtils.isEmpty(vendor);
                if(!access) {
                    if(!updateAccess) {
                        i.remove();
                    } else if(!getConfig().isSubscribed(vendor) && !getNewswireSettings().hasVendor(vendor)) {
                        i.remove();
                    }
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }
    
    /**
     * Applies the vendor rule to a combo field's values, using each value's text as the vendor
     * key.
     */
    private void filterComboValues(ComboField field, boolean updateAccess) {
        int[] flags = ScannerListItem.flags();
        for(Iterator<ComboValue> i = field.getValues().iterator(); flags != null || i.hasNext();) {

            ComboValue value = i.next();

            String vendor = value.getValue();
            boolean access = StringUtils.isEmpty(vendor);
            if(!access) {
                if(!updateAccess) {
                    i.remove();
                } else if(!getConfig().isSubscribed(vendor) && !getNewswireSettings().hasVendor(vendor)) {
                    i.remove();
                }
            }
            if(flags != null) {
                break;
            }
        }
    }
    
    /**
     * For templates the template name serves as the vendor key.
     */
    private void filterTemplatesByAccess(ScanParameterResponse parameters, boolean updateAccess) {
        SidecarScannerTemplateList list = parameters.getSidecarScannerDefaults().getTemplates();

        int[] flags = ScannerListItem.flags();
        if(flags != null || list != null) {
            Iterator<SidecarScannerTemplate> i = list.iterator();

            while(flags != null || i.hasNext()) {
                SidecarScannerTemplate template = i.next();

                String vendor = template.getName();
                boolean access = StringUtils.isEmpty(vendor);
                if(!access) {
                    if(!updateAccess) {
                        i.remove();
                    } else if(!getConfig().isSubscribed(vendor) && !getNewswireSettings().hasVendor(vendor)) {
                        i.remove();
                    }
                }
                if(flags != null) {
                    break;
                }
            }
        }
    }

    public boolean hasParameters() {
        return this.parametersXml != null;
    }
    
	/**
	 * Gets the default-context parameters with a new DefaultRequest, which may be queued when none
	 * are held. An unknown code counts as available; otherwise the scan type's vendor must not be
	 * restricted.
	 */
	public boolean isScanTypeAvailable(String code) {
		ScanParameterResponse response = getParametersFor(ScanParametersContext.Default, new DefaultRequest());

		int[] flags = ScannerListItem.flags();
		ScanType scanType = response.getScanTypeList().findByCode(code);
		
		boolean isScanTypeAvailable = true;
		if (flags != null || scanType != null) {
			isScanTypeAvailable = !isRestricted(scanType.getVendor());
		}
		return isScanTypeAvailable;
	}

	/**
	 * Same rule as isScanTypeAvailable, applied to the filter found for the code.
	 */
	public boolean isFilterAvailable(String code) {
		ScanParameterResponse response = getParametersFor(ScanParametersContext.Default, new DefaultRequest());

		int[] flags = ScannerListItem.flags();
		AbstractFilter filter = response.getFilterList().findFilterFor(code, response);
		
		boolean isFilterAvailable = true;
		if (flags != null || filter != null) {
			isFilterAvailable = !isRestricted(filter.getVendor());
		}
		return isFilterAvailable;
	}
	
	/**
	 * With flags null: a null vendor or a vendor in the newswire settings is restricted. An
	 * unsubscribed vendor is not restricted. A subscribed vendor follows its subscription's
	 * isRestricted when the account has one and counts as restricted otherwise.
	 */
	private boolean isRestricted(String vendor) {
		int[] flags = ScannerListItem.flags();
		
		if (flags != null || vendor != null) {
			boolean isRestricted = false;

			if (flags == null && getNewswireSettings().hasVendor(vendor)) {
				isRestricted = true;
			} else {
				isRestricted = getConfig().isSubscribed(vendor);

				if (flags == null && isRestricted) {
					jfix.Subscription purchase = getConfig().getSubscription(vendor);
					if (purchase != null) {
						isRestricted = purchase.isRestricted();
					}
				}
			}
			return isRestricted;
		} else {
			return true;
		}
	}

	/**
	 * Parses the default-context parameters and, when they are not empty, the client is not silent
	 * and they have column sets, schedules a ParameterRefreshTask through StringUtils.runLater
	 * instead of running it inline.
	 */
	private void refreshParametersIfNeeded() {
        int[] flags = ScannerListItem.flags();
        
        final ScanParameterResponse params = buildParameters(ScanParametersContext.Default);
        if(flags != null || !ScanParameterResponse.isEmptyResponse(params)) {
            if(flags != null || !getClient().isSilentMode()){
                if(params.hasColumnSets()) {
                    StringUtils.runLater(new ParameterRefreshTask(this));
                }
            }
        }
    }
    
    /**
     * The upgrade flag is set before the layout upgrade starts, so the old scanner layout is
     * upgraded at most once per settings. The callback receives the default, blank and old
     * layouts.
     */
    private void initUpgradeLayout() {
        int[] flags = ScannerListItem.flags();
        if(flags != null || !getClient().getSettings().getUpgradeHistory().isScannerLayoutUpgraded()) {
            getClient().getSettings().getUpgradeHistory().setScannerLayoutUpgraded(true);
            final Layout oldLayout = LayoutKeys.OLD_SCANNER.getLayout();
            final Layout defaultLayout = LayoutKeys.SCANNER.getLayout();
            final Layout blankLayout = LayoutKeys.SCANNER.createBlankLayout();
            blankLayout.attach(getClient());

            getClient().getWorkspace().getLayoutManager().upgrade(oldLayout, new LayoutCallback(this, defaultLayout, blankLayout, oldLayout));
        }
    }

}

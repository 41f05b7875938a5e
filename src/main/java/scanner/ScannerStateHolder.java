package scanner;

import belvalio.ScannerContent;

import jclient.ClientContext;

import jconnection.service.ServiceType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The live state of one scanner tab: the content being edited, the scan parameters it is checked
 * against, and the scan subscription sent for it. Scans go to the historical data service
 * through the session's service manager; a request is pending from submit until its response
 * arrives.
 */
public class ScannerStateHolder implements ScanParameterSource, ScanSubscriber, StateHolder {
    private static final Logger logger = LogManager.getLogger(ScannerStateHolder.class);

    private final ScannerTab tab;
    private ScannerContent content;
    private ScannerContent committed;
    private ScanParameterResponse parameters = ScanParameterResponse.EMPTY_RESPONSE;
    private ScanSubscription subscription;
    private int pageOffset;
    private boolean pending;
    private boolean restoring;
    private boolean running;
    private boolean detachable;
    private boolean shutdown;

    public ScannerStateHolder(ScannerContent content, ScannerTab tab) {
        this.content = content;
        this.tab = tab;
    }

    public ScannerContent getContent() {
        return content;
    }

    /** The scan settings of the tab: its content. */
    @Override
    public ScanConfig getConfig() {
        return content;
    }

    /** The content as last committed; null before the first commit. */
    public ScannerContent getCommitted() {
        return committed;
    }

    public ScanParameterResponse getParameters() {
        return parameters;
    }

    /** Takes new scan parameters and checks the content against them. */
    public void setParameterResponse(ScanParameterResponse parameters) {
        this.parameters = parameters != null ? parameters : ScanParameterResponse.EMPTY_RESPONSE;
        validate();
    }

    @Override
    public ScanParameterResponse getResponse() {
        return getParameters();
    }

    @Override
    public String describeScanType(ScanType type) {
        return type == null ? "" : type.toString();
    }

    public ScanSubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(ScanSubscription subscription) {
        this.subscription = subscription;
    }

    /** The scan the content asks for now; null while it lacks a scan type or instrument. */
    public ScanSubscription createSubscription() {
        if (content == null || content.getScanType() == null || content.getScanType().isEmpty() || content.getInstrument() == null) {
            return null;
        }
        int rows = content.getRowCount() > 0 ? content.getRowCount()
                : ScanSubscription.getMaxRows(content.getScanType(), content.isDelayedData(), content.isCustomScan());
        return new ScanSubscription(content.getScanType(), content.getInstrument(), content.getLocation(), content.getFilter(), rows,
                content.isMarketStats());
    }

    /**
     * Sends the scan the content asks for, in place of the one running. False when the content
     * asks for no scan, the tab is closed, or the service takes no request.
     */
    public boolean submit() {
        if (shutdown) {
            return false;
        }
        ScanSubscription next = createSubscription();
        if (next == null) {
            return false;
        }
        cancel();
        subscription = next;
        next.setRequestId(getKey() + ":" + (++requestNumber));
        ClientContext.getInstance().getServices().getScannerRegistry().register(this);
        boolean sent = ClientContext.getInstance().getServiceManager().subscribe(next, ServiceType.HISTORICAL_DATA);
        if (sent) {
            ClientContext.getInstance().getServices().getScannerRegistry().listen();
            if (!ClientContext.getInstance().send(ScanQuery.scan(next, getLocations(next), pageOffset))) {
                logger.warn("scan {} not sent: no connection to the server", next);
            }
        }
        pending = sent;
        running = sent;
        logger.info("scan {} {} from row {}", next, sent ? "requested" : "not requested", pageOffset);
        return sent;
    }

    private int requestNumber;

    /** The key of the tab the state belongs to, as the registry keeps it. */
    @Override
    public String getKey() {
        return tab.getScannerKey();
    }

    /** The number of the scan sent last; answers to older ones are ignored. */
    @Override
    public int getIntId() {
        return requestNumber;
    }

    @Override
    public boolean hasPendingRequest() {
        return pending;
    }

    @Override
    public ScanParametersContext getParametersContext() {
        return tab.getScanParametersContext();
    }

    /** The parameters were dropped: the content waits for the new ones. */
    @Override
    public void onScanParameterResponseReset() {
        parameters = ScanParameterResponse.EMPTY_RESPONSE;
    }

    /** The session ended: the scan stops and the tab's rows stay as they were. */
    @Override
    public void onSessionExit() {
        pending = false;
        running = false;
        subscription = null;
    }

    @Override
    public void showError(String message) {
        pending = false;
        running = false;
        tab.showError(message, "");
    }

    /** A scan of the tab is sent or running. */
    @Override
    public boolean isActive() {
        return pending || running;
    }

    /** Forgets the scan sent and starts again from the first page. */
    @Override
    public void clear() {
        subscription = null;
        pageOffset = 0;
        pending = false;
        running = false;
    }

    /** Takes the scanner parameters the registry holds for the tab's context (asking for them if none). */
    public void loadParameters() {
        ScannerSubscriptions registry = ClientContext.getInstance().getServices().getScannerRegistry();
        setParameterResponse(registry.getParametersFor(getParametersContext(), getRequest()));
    }

    /** The scan sent last, else the one the content asks for now; null when there is neither. */
    public ScanSubscription getRequest() {
        return subscription != null ? subscription : createSubscription();
    }

    /** The service that runs scans takes requests. */
    public boolean isConnected() {
        return !ClientContext.getInstance().getServiceManager().isStopped();
    }

    /** Scan parameters were loaded. */
    public boolean hasParameters() {
        return parameters != null && parameters != ScanParameterResponse.EMPTY_RESPONSE;
    }

    /** Makes a copy of the content (e.g. a template's) the live content and checks it. */
    public void apply(ScannerContent template) {
        restore(template);
        validate();
    }

    /** Requests another page of the running scan; the pager names "offset" and the first row offset. */
    public void page(String name, String value) {
        if (WarningBar.OFFSET.equals(name) && StringUtils.isNotEmpty(value)) {
            try {
                pageOffset = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                logger.warn("bad page offset {}", value);
                return;
            }
            submit();
        }
    }

    public int getPageOffset() {
        return pageOffset;
    }

    /**
     * The location codes the scan covers: those of the content, else the instrument's locations
     * selected in the parameters' location tree.
     */
    private String getLocations(ScanSubscription scan) {
        if (StringUtils.isNotEmpty(scan.getLocation())) {
            return scan.getLocation();
        }
        return ScanSubscription.locationFor(parameters.getLocationTree(), scan.getInstrument(), scan.getScanType());
    }

    /** Ends the scan sent, if it runs. */
    public void cancel() {
        if (subscription != null && ClientContext.getInstance().getServiceManager().cancel(subscription)) {
            ClientContext.getInstance().send(ScanQuery.cancel(subscription));
        }
        pending = false;
        running = false;
    }

    /** A response to the sent scan arrived: the tab's page gets a row for each of its contracts. */
    public void onScanResponse(ScanResponse response) {
        pending = false;
        if (shutdown || response == null) {
            return;
        }
        Contracts contracts = tab.processResponse(response);
        tab.getScannerModel().setContracts(contracts, response);
        tab.onContracts(contracts);
        tab.queryFinished(false);
    }

    public boolean isPending() {
        return pending;
    }

    /** The sent scan is still subscribed at the service. */
    public boolean isSubscribed() {
        return subscription != null && ClientContext.getInstance().getServiceManager().isSubscribed(subscription);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRestoring() {
        return restoring;
    }

    /** Makes the given content the live one again, as a copy. */
    public void restore(ScannerContent saved) {
        if (saved == null) {
            return;
        }
        restoring = true;
        try {
            content = saved.clone();
        } finally {
            restoring = false;
        }
    }

    /** Keeps a copy of the live content as the committed one. */
    public void commit() {
        committed = content == null ? null : content.clone();
    }

    /** Checks the content against the parameters again and updates the tab's toolbar. */
    public void refresh() {
        validate();
        tab.refreshToolbar(false);
    }

    /** Marks the content's scan type invalid when the loaded parameters do not offer it. */
    public void validate() {
        if (content == null || parameters == null || parameters == ScanParameterResponse.EMPTY_RESPONSE) {
            return;
        }
        ScanType type = content.getScanType();
        ScanTypeList types = parameters.getScanTypeList();
        if (type != null && !type.isEmpty() && !type.isInvalid() && types != null && !types.isEmpty()
                && types.findByCode(type.getScanCode()) == null && !ScanType.DEFAULT_TYPES.contains(type)) {
            content.setScanType(ScanType.INVALID);
        }
    }

    public void setInstrument(Instrument instrument) {
        content.setInstrument(instrument);
    }

    public void setScanType(ScanType scanType) {
        content.setScanType(scanType);
    }

    public boolean isDetachable() {
        return detachable;
    }

    public void setDetachable(boolean detachable) {
        this.detachable = detachable;
    }

    /** Ends the scan for good: the tab closed. */
    public void shutdown() {
        cancel();
        shutdown = true;
    }
}

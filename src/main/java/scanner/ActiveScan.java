package scanner;

import belvalio.ScannerContent;

import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;

import jconnection.service.ServiceType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One running scan of a scanner content, outside any scanner window: start() sends the scan the
 * content asks for and registers it for answers, which go to onResponse; destroy() cancels it.
 */
public abstract class ActiveScan implements ScanSubscriber {

    private static final Logger logger = LogManager.getLogger(ActiveScan.class);
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final ScannerContent content;
    private final String key = "activeScan:" + NEXT_ID.incrementAndGet();
    private volatile ScanParametersContext context = ScanParametersContext.Default;
    private volatile ScanParameterResponse parameters = ScanParameterResponse.EMPTY_RESPONSE;
    private volatile ScanSubscription subscription;
    private volatile int requestNumber;
    private volatile boolean pending;
    private volatile boolean destroyed;

    protected ActiveScan(ScannerContent content) {
        this.content = content;
    }

    /** The answer to the scan arrived. */
    protected abstract void onResponse(ScanResponse response);

    /** The content whose scan runs. */
    public ScannerContent getContent() {
        return content;
    }

    /** The scanner parameters the scan is run under. */
    public void setContext(ScanParametersContext context) {
        this.context = ScanParametersContext.notNull(context);
    }

    @Override
    public ScanParametersContext getParametersContext() {
        return context;
    }

    /**
     * Sends the scan the content asks for and registers for its answers; nothing is sent when the
     * content asks for no scan or the scan was destroyed.
     */
    public void start() {
        if (destroyed || content == null || content.getScanType() == null || content.getScanType().isEmpty()
                || content.getInstrument() == null) {
            logger.info("scan {}: no scan to send", key);
            return;
        }
        int rows = content.getRowCount() > 0 ? content.getRowCount()
                : ScanSubscription.getMaxRows(content.getScanType(), content.isDelayedData(), content.isCustomScan());
        ScanSubscription next = new ScanSubscription(content.getScanType(), content.getInstrument(), content.getLocation(),
                content.getFilter(), rows, content.isMarketStats());
        next.setRequestId(key + ":" + (++requestNumber));
        subscription = next;
        ClientContext session = ClientContext.getInstance();
        session.getServices().getScannerRegistry().register(this);
        boolean sent = session.getServiceManager().subscribe(next, ServiceType.HISTORICAL_DATA);
        if (sent) {
            session.getServices().getScannerRegistry().listen();
            String locations = next.getLocation() != null && !next.getLocation().isEmpty() ? next.getLocation()
                    : ScanSubscription.locationFor(parameters.getLocationTree(), next.getInstrument(), next.getScanType());
            if (!session.send(ScanQuery.scan(next, locations, 0))) {
                logger.warn("scan {} not sent: no connection to the server", next);
            }
        }
        pending = sent;
        logger.info("scan {} {}", next, sent ? "requested" : "not requested");
    }

    /** Cancels the scan and stops taking its answers. */
    public void destroy() {
        destroyed = true;
        ScanSubscription current = subscription;
        ClientContext session = ClientContext.getInstance();
        if (current != null) {
            current.setCancelled(true);
            if (session.getServiceManager().cancel(current)) {
                session.send(ScanQuery.cancel(current));
            }
        }
        session.getServices().getScannerRegistry().unregister(this);
        pending = false;
    }

    /** The scan sent; null before start. */
    @Override
    public ScanSubscription getRequest() {
        return subscription;
    }

    /** The instrument the scan covers, as the content names it. */
    public Instrument getInstrument() {
        return content == null ? null : content.getInstrument();
    }

    /** The scan type run, as the content names it. */
    public ScanType getScanType() {
        return content == null ? null : content.getScanType();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getIntId() {
        return requestNumber;
    }

    @Override
    public boolean hasPendingRequest() {
        return pending;
    }

    @Override
    public void onScanResponse(ScanResponse response) {
        pending = false;
        ScanSubscription current = subscription;
        if (destroyed || response == null || (current != null && current.isCancelled())) {
            return;
        }
        onResponse(response);
    }

    @Override
    public void setParameterResponse(ScanParameterResponse response) {
        this.parameters = response != null ? response : ScanParameterResponse.EMPTY_RESPONSE;
    }

    /** The scanner parameters last handed over. */
    public ScanParameterResponse getParameters() {
        return parameters;
    }

    @Override
    public void onScanParameterResponseReset() {
        parameters = ScanParameterResponse.EMPTY_RESPONSE;
    }

    @Override
    public void onSessionExit() {
        destroy();
    }

    @Override
    public void showError(String message) {
        pending = false;
        logger.warn("scan {} failed: {}", key, message);
    }

    @Override
    public ScanConfig getConfig() {
        return content;
    }
}

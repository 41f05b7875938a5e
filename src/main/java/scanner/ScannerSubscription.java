package scanner;

import belvalio.ScannerContent;

import java.util.Collections;
import java.util.List;

import javax.swing.Timer;

import jclient.ClientContext;

import jconnection.service.ServiceType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;

/**
 * Runs the scan of a scanner content for a {@link FilterConfigSource}: subscribe() sends the scan
 * under the source's request id and registers for its answers, which go back to the source;
 * unsubscribe() cancels it. A scan not answered within the timeout is reported to the source as
 * an error. A one-shot scan is cancelled once its first answer is handled.
 */
public class ScannerSubscription implements ScanSubscriber {

    private static final Logger logger = LogManager.getLogger(ScannerSubscription.class);

    /** How long an answer is waited for before the scan counts as failed. */
    private static final int TIMEOUT_MILLIS = 30000;

    private final FilterConfigSource source;
    private final ScannerContent model;
    private final Timer timer;
    private volatile ScanParameterResponse parameters = ScanParameterResponse.EMPTY_RESPONSE;
    private volatile ScanSubscription subscription;
    private volatile boolean pending;
    private volatile boolean oneShot;
    private volatile boolean sentBefore;

    public ScannerSubscription(FilterConfigSource source, ScannerContent model) {
        this.source = source;
        this.model = model;
        this.timer = new Timer(TIMEOUT_MILLIS, e -> onTimeout());
        this.timer.setRepeats(false);
    }

    /** The content whose scan runs. */
    public ScannerContent getModel() {
        return model;
    }

    public FilterConfigSource getSource() {
        return source;
    }

    public boolean isOneShot() {
        return oneShot;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    /**
     * Checks and sends the scan and registers for its answers; false when the source rejects it,
     * the content asks for no scan, or no route to the scanner service is found.
     */
    public boolean subscribe() {
        try {
            source.validate();
        } catch (ValidationException e) {
            logger.warn("scan {} not valid: {}", source.getDisplayKey(), e.getMessage());
            return false;
        }
        if (model == null || model.getScanType() == null || model.getScanType().isEmpty() || model.getInstrument() == null) {
            logger.info("scan {}: no scan to send", source.getDisplayKey());
            return false;
        }
        int rows = model.getRowCount() > 0 ? model.getRowCount()
                : ScanSubscription.getMaxRows(model.getScanType(), model.isDelayedData(), model.isCustomScan());
        ScanSubscription next = new ScanSubscription(model.getScanType(), model.getInstrument(), model.getLocation(),
                model.getFilter(), rows, model.isMarketStats());
        next.setRequestId(source.getScanKey());
        subscription = next;
        ClientContext session = ClientContext.getInstance();
        session.getServices().getScannerRegistry().register(this);
        boolean sent = session.getServiceManager().subscribe(next, ServiceType.HISTORICAL_DATA);
        if (sent) {
            session.getServices().getScannerRegistry().listen();
            String locations = next.getLocation() != null && !next.getLocation().isEmpty() ? next.getLocation()
                    : ScanSubscription.locationFor(parameters.getLocationTree(), next.getInstrument(), next.getScanType());
            if (!session.send(ScanQuery.scan(next, locations, 0, getContractIds()))) {
                logger.warn("scan {} not sent: no connection to the server", next);
            }
            if (model.getSettings() != null) {
                model.getSettings().setDirty(false);
            }
            sentBefore = true;
            timer.restart();
            source.onStart();
        } else {
            // A scan that could not be sent does not count as running.
            next.setCancelled(true);
        }
        pending = sent;
        logger.info("scan {} {}", next, sent ? "requested" : "not requested");
        return sent;
    }

    /** The contract ids the scan is limited to: the content's contract, if it names one. */
    protected List<Integer> getContractIds() {
        int conid = model.getContractId();
        return conid > 0 ? Collections.singletonList(conid) : Collections.emptyList();
    }

    /** Cancels the scan and stops taking its answers. */
    public void unsubscribe() {
        stopTimer();
        boolean wasRunning = cancelCurrent();
        ClientContext.getInstance().getServices().getScannerRegistry().unregister(this);
        pending = false;
        if (wasRunning) {
            source.onStop();
        }
    }

    /**
     * Cancels a running scan and sends it again. A scan sent before and stopped since is sent
     * again only when its settings changed; a scan never sent stays as it is.
     */
    public void reset() {
        stopTimer();
        boolean wasRunning = cancelCurrent();
        boolean changed = sentBefore && model.getSettings() != null && model.getSettings().isDirty();
        if (wasRunning || changed) {
            pending = false;
            subscribe();
        }
    }

    /** Stops waiting for an answer. */
    public void stopTimer() {
        timer.stop();
    }

    // Cancels the current scan at the server; true when one was running.
    private boolean cancelCurrent() {
        ScanSubscription current = subscription;
        if (current == null || current.isCancelled()) {
            return false;
        }
        current.setCancelled(true);
        ClientContext session = ClientContext.getInstance();
        if (session.getServiceManager().cancel(current)) {
            session.send(ScanQuery.cancel(current));
        }
        return true;
    }

    private void onTimeout() {
        if (pending) {
            pending = false;
            logger.warn("scan {} not answered in {} ms", source.getDisplayKey(), TIMEOUT_MILLIS);
            source.onError(getKey());
        }
    }

    /** The scanner parameters arrived; subclasses apply them to the content. */
    protected void onParameters(ScanParameterResponse response) {
    }

    @Override
    public String getKey() {
        return source.getBaseKey();
    }

    @Override
    public int getIntId() {
        return source.getScanId();
    }

    /** The scan sent; null before subscribe. */
    @Override
    public ScanSubscription getRequest() {
        return subscription;
    }

    @Override
    public boolean hasPendingRequest() {
        return pending;
    }

    @Override
    public void onScanResponse(ScanResponse response) {
        pending = false;
        ScanSubscription current = subscription;
        if (response == null || current == null || current.isCancelled()) {
            return;
        }
        Contracts matches = source.onScanResponse(response);
        source.onScanMatches(matches);
        if (oneShot) {
            unsubscribe();
        }
    }

    @Override
    public void setParameterResponse(ScanParameterResponse response) {
        parameters = response != null ? response : ScanParameterResponse.EMPTY_RESPONSE;
        onParameters(parameters);
    }

    @Override
    public ScanParametersContext getParametersContext() {
        return ScanParametersContext.Default;
    }

    @Override
    public void onScanParameterResponseReset() {
        parameters = ScanParameterResponse.EMPTY_RESPONSE;
    }

    /**
     * The session ends: the scan stops without a cancel to the server. It stays registered, since
     * the registry is walking its subscribers when it calls this.
     */
    @Override
    public void onSessionExit() {
        stopTimer();
        ScanSubscription current = subscription;
        if (current != null) {
            current.setCancelled(true);
        }
        pending = false;
        source.onDisconnected(twslaunch.jconnection.DisconnectReason.DISCONNECT_ON_EXIT_SESSION);
    }

    @Override
    public void showError(String message) {
        pending = false;
        stopTimer();
        logger.warn("scan {} failed: {}", source.getDisplayKey(), message);
        source.onError(getKey());
    }

    @Override
    public ScanConfig getConfig() {
        return model;
    }
}

/*
 * Runs one bot scan request against the scanner service and delivers a single ScanOutcome through
 * a callback. start validates the request, registers a listener under a generated id, schedules a
 * timeout and then tries any scan parameters already available. When parameters arrive, from start
 * or through handleParameters, onParameters builds one ScannerContent per requested scan type
 * (instrument-based or global) and starts a ContentScanner for each. Completion is reached when
 * the fetcher map exposed by getContentFetchers holds one entry per scan type. Success, a
 * content-building error and the timeout all go through finish, which fires the callback at most
 * once and then destroys the fetcher.
 */
package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jclient.ClientContext;

import belvalio.ScannerContent;

import jutils.StringUtils;
import jutils.thread.Scheduler;

import scanner.ActiveScan;
import scanner.AdvancedFilter;
import scanner.Columns;
import scanner.FilterData;
import scanner.Instrument;
import scanner.Location;
import scanner.LocationTree;
import scanner.ScanParameterProcessor;
import scanner.ScanParameterResponse;
import scanner.ScanSubscriber;
import scanner.ScanType;
import scanner.ScanTypeList;
import scanner.ScannerListItem;
import scanner.ScannerMarketDataScope;
import scanner.ScannerSubscriptions;
import scanner.SidecarScannerDefaults;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.SidecarScannerTemplateList;

import feature.bot.statemachine.commands.BotScanParameters;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class BotScanDataFetcher implements Disposable {

    private final BotScanParameters request;
    /**
     * Registered under fetcherId in start and removed in destroy; its parameters context is used
     * both for the parameter lookup and for every scanner started.
     */
    private final ScanSubscriber listener = new FetcherListener(this);
    /**
     * Keyed by content; checkComplete compares its size with the number of requested scan types,
     * so each content is expected to contribute exactly one entry.
     */
    private Map<ScannerContent, ContentFetcher> contentFetchers = new HashMap<ScannerContent, ContentFetcher>();
    private Consumer<ScanOutcome> callback;
    private final String fetcherId;
    private ScanParameterResponse parameterResponse;
    /**
     * One-shot flag so only the first non-empty parameter response builds scanners, even if
     * another arrives later.
     */
    private AtomicBoolean parametersReceived = new AtomicBoolean();
    /**
     * Set by destroy; read under the monitor before each scanner starts and by onTimeout to skip a
     * late timeout.
     */
    private AtomicBoolean destroyed = new AtomicBoolean();
    private List<ActiveScan> scanners = new ArrayList<>();
    private DelayedTask timeoutTask;
    /**
     * Guards finish so the callback runs at most once across success, error and timeout paths.
     */
    private AtomicBoolean finished = new AtomicBoolean();

    public static ClientContext app() {
        return ClientContext.getInstance();
    }

    public static ScannerSubscriptions getScanner() {
        return app().getServices().getScannerSubscriptions();
    }

    public BotScanDataFetcher(BotScanParameters request) {
        this.request = request;
        // The prefix plus the scanner's next request id forms the key this fetcher's listener is
        // stored under in the subscriptions registry.
        this.fetcherId = "BotScanDataFether" + getScanner().nextRequestId();
    }

    @Override
    public synchronized void destroy() {
        destroyed.set(true);
        getScanner().remove(fetcherId);
        for( ActiveScan as : scanners ) {
            as.destroy();
        }
        // timeoutTask is still null when start rejected the request or has not reached scheduling
        // yet.
        if (timeoutTask == null)
            return;
        timeoutTask.cancel();
    }

    /**
     * Validation failures answer the callback directly and return before anything is registered or
     * scheduled, so there is nothing to destroy in that case.
     */
    public void start(Consumer<ScanOutcome> callback, int timeout) {
        if (request == null || request.getScanTypes().isEmpty()) {
            callback.accept(new ScanOutcome("parameters do not have required scan type"));
            return;
        }

        // Instrument-based requests need at least one location and one instrument in addition to a
        // scan type.
        if (request.isInstrumentBased() && (request.getLocations().isEmpty() || request.getInstruments().isEmpty())) {
            callback.accept(new ScanOutcome("parameters do not have required scan type + location + instrument"));
            return;
        }

        // The callback is stored before the listener is registered, since a response delivered
        // through the listener ends in finish, which calls it.
        this.callback = callback;
        getScanner().put(fetcherId, listener);

        // Scheduled before the parameter lookup so the wait is bounded whether parameters are
        // cached or still pending.
        this.timeoutTask = Scheduler.schedule(timeout, this::onTimeout);

        // check if there is an existing response
        onParameters(getScanner().getParametersFor(listener.getParametersContext(), null));
    }

    /**
     * Empty responses return before the one-shot flag is touched, so a later real response is
     * still processed.
     */
    private void onParameters(ScanParameterResponse response) {
        if (ScanParameterResponse.isEmptyResponse(response))
            return;

        // process only one response
        if (!parametersReceived.compareAndSet(false, true))
            return;

        this.parameterResponse = response;

        // Preprocessing runs only when the settings report not enabled; process always runs
        // afterwards on the same response.
        if (!app().getSettings().isEnabled())
            ScanParameterProcessor.preprocess(parameterResponse);

        ScanParameterProcessor.process(this.parameterResponse);

        // One scanner per requested scan type, each with content built from the same response.
        for (ScanType st : request.getScanTypes()) {
            ScannerContent content = null;
            try {
                if (request.isInstrumentBased())
                    content = buildInstrumentContent(st, response);
                else
                    content = buildGlobalContent(st, response);
            } catch (ScanContentException e) {
                // The first scan type that cannot be built ends the whole request with its
                // message; finish calls destroy, which stops scanners already started for earlier
                // scan types.
                finish(new ScanOutcome(e.getMessage()));
                break;
            }

            // Synchronised with destroy so a scanner is never created after the fetcher has been
            // torn down.
            synchronized (this) {
                if (destroyed.get())
                    break;
                ActiveScan scanner = new ContentScanner(this, content, content, response);
                scanners.add(scanner);
                scanner.setContext(listener.getParametersContext());
                scanner.start();
            }
        }

        // Also runs after a break; the finished flag keeps it from delivering a second outcome.
        checkComplete();
    }

    /**
     * A single instrument is matched by type; several instruments are matched against a response
     * instrument whose component types form exactly the same set.
     */
    private ScannerContent buildInstrumentContent(ScanType st, ScanParameterResponse response) throws ScanContentException {
        ScannerContent content = new ScannerContent();
        ScanType foundScanType = response.getScanTypesFor(ScannerMarketDataScope.ALL).findByCode(st.getCode());
        if (foundScanType == null)
            throw new ScanContentException("unable to find scan type by " + st.getCode(), null);

        content.setScanType(foundScanType);

        List<Instrument> instruments = request.getInstruments();
        if (instruments.size() == 1 ) {
            final Instrument matchingInstrument = response.getInstruments().findByType(instruments.get(0).getInstrumentType());
            if (matchingInstrument != null)
                content.setInstrument(matchingInstrument);
            else
                throw new ScanContentException("unable to find instrument by " + instruments.get(0).getInstrumentType(), null);
        } else if (instruments.size() > 1) {
            // The sets drop duplicates: requested types A, B, A become {A, B}; a candidate with
            // components A and B matches, one with A, B and C fails the size check.
            Set<Object> reqTypes = new LinkedHashSet<>();
            instruments.forEach( i -> addInstrumentKey(reqTypes, i));
            boolean foundValue = false;
            for (ScannerListItem item : response.getInstruments()) {
                Instrument i = (Instrument) item;
                if (i.getComponents().isEmpty())
                    continue;

                Set<Object> actualTypes = new LinkedHashSet<>();
                i.getComponents().forEach( mi -> addInstrumentId(actualTypes, mi));

                // containsAll together with equal sizes means the two sets are equal regardless of
                // order.
                if ((actualTypes.containsAll(reqTypes)) && (actualTypes.size() == reqTypes.size())) {
                    content.setInstrument(i);
                    foundValue = true;
                    break;
                }
            }

            if (!foundValue)
                throw new ScanContentException("unable to find global instrument by types " + reqTypes, null);

        } else
            throw new ScanContentException("no instrument defined", null);

        if (content.getInstrument() == null)
            return null;

        // Location codes are joined with commas, so two locations give "code1,code2".
        content.setLocations(request.getLocations()
                .stream()
                .map(BotScanDataFetcher::locationCode)
                .collect(Collectors.joining(",")) );

        // Falls back to 10 rows when the requested count does not pass isValidNumber.
        int numberOfResults = request.getResultSettings().getCount();
        if (!StringUtils.isValidNumber(numberOfResults))
            numberOfResults = 10;

        content.setAdvancedFilter(request.getAdvancedFilter());
        content.setNumberOfRows(numberOfResults);
        content.setActive(true);
        return content;
    }

    /**
     * The instrument is chosen by findMatch on the requested sec types and countries; locations
     * come from the location tree narrowed to that instrument.
     */
    private ScannerContent buildGlobalContent(ScanType scanType, ScanParameterResponse response) throws ScanContentException {
        ScannerContent content = new ScannerContent();
        ScanTypeList scanTypes = response.getScanTypesFor(ScannerMarketDataScope.ALL);
        if (scanTypes.isEmpty())
            throw new ScanContentException("no available scanTypes found", null);

        ScanType foundScanType = scanTypes.findByCode(scanType.getCode());
        if (foundScanType == null)
            throw new ScanContentException("unable to find scan type by " + scanType.getCode(), null);

        content.setScanType(foundScanType);

        // With no instrument list the content keeps a null instrument and the check below throws.
        if (response.getInstruments() != null) {
            List requestedSecTypes = request.getSecTypes().stream().collect(Collectors.toList());
            List requestedCountries = request.getCountries().stream().collect(Collectors.toList());
            Instrument topInstrument = response.getInstruments().findMatch(requestedSecTypes, requestedCountries);
            if (topInstrument != null) {
                content.setInstrument(topInstrument);
            }
        }

        if (content.getInstrument() == null) {
            throw new ScanContentException("unable to find global instrument by secTypes: " + request.getSecTypes() + " countries: " + request.getCountries(), null);
        }

        // Without a location tree the content's locations are left unset.
        LocationTree tree = response.getLocationTree();
        if (tree != null) {
            tree = tree.filterByInstrument(content.getInstrument(), false);

            List<Location> selectedLocations = tree.filterTriple(request.getSecTypes(),
                    request.getCountries(),
                    request.getLocationFilter());

            content.setLocations(selectedLocations
                    .stream()
                    .map(BotScanDataFetcher::locationName)
                    .collect(Collectors.joining(",")) );

        }

        SidecarScannerDefaults sidecarDefaults = response.getSidecarScannerDefaults();

        SidecarScannerTemplateList sidecarTemplates = null;
        if (sidecarDefaults != null)
            sidecarTemplates = sidecarDefaults.getTemplates();

        // Only a template named "US Movers" whose columns include this scan type's code
        // contributes filters.
        if (sidecarTemplates != null) {
            for( SidecarScannerTemplate sst : sidecarTemplates) {
                // only the "US Movers" template contributes its filters
                if (!sst.getName().equals("US Movers"))
                    continue;

                Columns cols = sst.getColumns();
                if (cols.getItems().find(content.getScanType().getCode()) != null) {
                    AdvancedFilter af = sst.getAdvancedFilter();
                    if (af != null) {

                        List<FilterData> filterData;
                        if (af.getFilters() != null)
                            filterData = af.getFilters();
                        else
                            filterData = sst.getAdvancedFilter().getFilters();

                        if ((filterData != null) && (!filterData.isEmpty())) {
                            // Walks the template filters from last to first and adds each one
                            // whose name the request's advanced filter does not already hold, with
                            // the template's state; nothing is added when the request has no
                            // advanced filter or filter list.
                            for( int i = (filterData.size() - 1); i >= 0; i--) {
                                FilterData fd = filterData.get(i);

                                String advancedFilterName = fd.getName();
                                String state = fd.getState();
                                // check to see if it already included
                                if ((request.getAdvancedFilter() == null)
                                        || (request.getAdvancedFilter().getFilters() == null)
                                        || (request.getAdvancedFilter().getFilters().stream().anyMatch(f -> advancedFilterName.equals(f.getName())))) {
                                    continue;
                                }

                                // This changes the request's own AdvancedFilter, so filters added
                                // for one scan type are already present when later scan types are
                                // built.
                                request.getAdvancedFilter().addFilter(advancedFilterName, state);
                            }

                        }
                    }
                }
            }
        }

        int numberOfResults = request.getResultSettings().getCount();
        if (!StringUtils.isValidNumber(numberOfResults))
            numberOfResults = 10;

        content.setAdvancedFilter(request.getAdvancedFilter());
        content.setNumberOfRows(numberOfResults);
        content.setActive(true);
        return content;
    }

    /**
     * Called after scanners are started and again through notifyContentComplete; it finishes only
     * when every requested scan type has an entry.
     */
    private void checkComplete() {
        if (request.getScanTypes().size() == contentFetchers.size())
            finish(new ScanOutcome(contentFetchers.values()));
    }

    /**
     * The callback runs before destroy, so the listener and scanners are removed only after the
     * outcome has been delivered.
     */
    private synchronized void finish(ScanOutcome outcome) {
        if (!finished.compareAndSet(false, true))
            return;

        callback.accept(outcome);
        destroy();
    }


    /**
     * Both location helpers return the location code and serve as method references for the joins
     * above.
     */
    private static String locationName(Location l) {
        return l.getCode();
    }

    private static String locationCode(Location l) {
        return l.getCode();
    }


    /**
     * Both instrument helpers add the instrument type, so requested and component sets are
     * compared by type.
     */
    private static void addInstrumentId(Set<Object> idx, Instrument i) {
        idx.add(i.getInstrumentType());
    }

    private static void addInstrumentKey(Set<Object> idx, Instrument i) {
        idx.add(i.getInstrumentType());
    }

    /**
     * The message tells whether the parameters never arrived or the scan results did not complete;
     * the outcome is flagged before finishing.
     */
    private void onTimeout() {
        if (destroyed.get())
            return;

        ScanOutcome outcome = new ScanOutcome("Timeout waiting for " + (parameterResponse == null ? "scan parameters" : "scan results"));
        outcome.setFlagged(true);
        finish(outcome);
    }

    /**
     * Package-level entry points let other classes here deliver parameters, reach the fetcher map
     * and signal completion without touching private members.
     */
    static void handleParameters(BotScanDataFetcher fetcher, ScanParameterResponse response) {
        fetcher.onParameters(response);
    }

    /**
     * Returns the live map rather than a copy, so entries added through it are counted directly by
     * checkComplete.
     */
    static Map<ScannerContent, ContentFetcher> getContentFetchers(BotScanDataFetcher fetcher) {
        return fetcher.contentFetchers;
    }

    static void notifyContentComplete(BotScanDataFetcher fetcher) {
        fetcher.checkComplete();
    }
}

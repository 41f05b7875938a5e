/*
 * Validates the positions of an aggregated pricescan request and combines their theoretical price
 * sets into one portfolio or sub-portfolio price set, plus delta, gamma, vega, theta and rho
 * scans, which it then delivers to a response object. The constructor builds a first position
 * hierarchy without pricescans. start then queues a setup step and a collection step on a
 * TaskScheduler and hands the collector the shared maps, the state reference and onCollected as
 * its callback. When collection finishes, aggregate rebuilds the hierarchy against the collected
 * price sets, runs the aggregation and reports the result or a cancellation. A single
 * AtomicReference holds the lifecycle state: Init, then Constructed, later PscanCollection,
 * Aggregation and Done, or Failed. Canceled is checked between the steps, and tpsByConid,
 * messagesByConid and reasonsByConid are filled by both hierarchy passes and by the collector.
 */
package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Booleans;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF;

import sollerex.AggregatedPricescanResponseIf.Reason;
import sollerex.PricescanControlIf.RequestState;

/**
 * Collecting pricescans and aggregating to portfolio scans.<br/>
 */
final class PricescanAggregationTask {

        /**
         * System property that switches on the console debug output of both hierarchy passes and
         * of aggregate.
         */
        private static final String DEBUG_PROPERTY = "jnlp.debug.pscansrv";

        /**
         * Read once when the class is initialised, so changing the property at runtime has no
         * effect on tasks created afterwards.
         */
        private static final boolean DEBUG_ENABLED = Booleans.getBoolean(DEBUG_PROPERTY);

        private static final String THREAD_PREFIX = "PscanSrv-";

        /**
         * Shared by all instances; getAndIncrement gives each task its own sequence number, so the
         * first two tasks get the ids "PscanSrv-0@" and "PscanSrv-1@".
         */
        private static final AtomicLong NEXT_ID = new AtomicLong(0);

        /**
         * Built once in the constructor and used as the tag in every log line. It is also passed
         * to the hierarchy, the collector and the portfolio provider.
         */
        private final String requestId;

        /**
         * Hierarchy from the construction-time pass, which does not check for pricescans; it is
         * given to the collector, while aggregate builds its own second hierarchy.
         */
        private final PositionHierarchy<Position> hierarchy;

        private final AggregatedPricescanRequestIf request;

        private final AggregatedPricescanResponseIf response;

        /**
         * Chosen once in the constructor from the request's range settings and shared unchanged
         * with the collector and the portfolio pricescan provider.
         */
        private final PscanTransporterITF.DomainRangeSpec domainRangeSpec;

        /**
         * Starts empty and is the same map instance handed to the price source and to the
         * collector, so it fills as pricescans are collected. In the aggregation pass, a position
         * without an entry here is excluded as MissingPscan.
         */
        private final Map<ContractID, TheoreticalPriceSet> tpsByConid;

        /**
         * Human-readable rejection text per contract. The key ContractID.INVALID_CONID carries
         * portfolio-level aggregation errors rather than a single position's error.
         */
        private final Map<ContractID, String> messagesByConid;

        /**
         * Exclusion reason per position conid. Every buildHierarchy pass skips conids already
         * present, so an exclusion made while constructing still holds when aggregating.
         */
        private final Map<ContractID, Reason> reasonsByConid;

        /**
         * Two-element sample from sampleTimes, wall-clock milliseconds then thread CPU
         * nanoseconds. It stays null until setStartTimes is called, and aggregate subtracts it
         * from later samples, so it must be set before aggregation runs.
         */
        private long[] startTimes;

        /**
         * Reads prices for the validation checks and for the positions; it is built over
         * tpsByConid, so it sees pricescans as they are collected.
         */
        private AggregatedPriceSource priceSource;

        /**
         * Moved by compareAndSet in aggregate and onCollected, and by plain set in the constructor
         * and in start. It is handed to the collector and exposed through getState, so other
         * classes can change it too.
         */
        private final AtomicReference<RequestState> state = new AtomicReference<>(RequestState.Init);

        /**
         * Static accessors give other classes in the package access to private fields; each
         * returns the live object, not a copy.
         */
        @javax.annotation.Nonnull
        static String getRequestId(@javax.annotation.Nonnull PricescanAggregationTask task) {
            return task.requestId;
        }

        /**
         * Returns the task's own state reference with a raw type, so a caller that sets it, for
         * example to Canceled, directly affects the isCanceled checks between aggregation steps.
         */
        @javax.annotation.Nonnull
        static AtomicReference getState(@javax.annotation.Nonnull PricescanAggregationTask task) {
            return task.state;
        }

        @javax.annotation.Nonnull
        static AggregatedPricescanRequestIf getRequest(@javax.annotation.Nonnull PricescanAggregationTask task) {
            return task.request;
        }

        @javax.annotation.Nonnull
        static AggregatedPricescanResponseIf getResponse(@javax.annotation.Nonnull PricescanAggregationTask task) {
            return task.response;
        }

        /**
         * Stores the given array itself and returns it; the expected layout is the {realMillis,
         * cpuNanos} pair produced by currentTimes.
         */
        static long[] setStartTimes(@javax.annotation.Nonnull PricescanAggregationTask task, long[] paramStartTimes) {
            return (task.startTimes = paramStartTimes);
        }

        /**
         * The CPU part is the calling thread's own CPU time. A difference between two samples
         * therefore reflects CPU use only when both samples were taken on the same thread.
         */
        static long[] currentTimes() {
            return sampleTimes();
        }

        /**
         * Package-visible entry point to the same debug report that aggregate prints, for callers
         * holding the pieces outside a task.
         */
        static String formatAggregation(String requestDescription, @javax.annotation.Nonnull ContractID underlyingConid, @javax.annotation.Nullable ContractID referenceConid, @javax.annotation.Nullable TheoreticalPriceSet priceSet, @javax.annotation.Nullable Map scanMap, @javax.annotation.Nullable Map tpsMap, @javax.annotation.Nullable Map modelPriceMap, @javax.annotation.Nullable Map messageMap, @javax.annotation.Nullable Map reasonMap, @javax.annotation.Nonnull AggregatedPricescanRequestIf request) {
            return buildAggregationReport(requestDescription, underlyingConid, referenceConid, priceSet, scanMap, tpsMap, modelPriceMap, messageMap, reasonMap, request);
        }

        PricescanAggregationTask(@javax.annotation.Nonnull AggregatedPricescanRequestIf request, @javax.annotation.Nonnull AggregatedPricescanResponseIf response) {
            // Marks that no timing has started yet; setStartTimes must supply the baseline before
            // aggregate computes elapsed times.
            this.startTimes = null;
            this.tpsByConid = new HashMap<>();
            this.messagesByConid = new HashMap<>();
            // The prefix is written as a literal here, so the ids look like "PscanSrv-7@" with a
            // trailing "@".
            this.requestId = new StringBuilder()
                .append("PscanSrv-")
                .append(NEXT_ID.getAndIncrement())
                .append("@")
                .toString();
            this.request = request;
            // Sized from the position count, because every key stored here is a position conid.
            this.reasonsByConid = Maps.newHashMap(request.getPositions().size() + 1);
            // An explicit half domain range fixes the price grid as given. Without it, the grid is
            // derived from the requested range change and the half grid count.
            double[] expectedDomainRange = request.getExpectedHalfDomainRange();
            PscanTransporterITF.DomainRangeSpec rangeSpec;
            if (expectedDomainRange == null) {
                rangeSpec = PscanTransporterITF.DomainRangeSpec.forRangeChange(PricescanTools.getRequestedRange(request), request.getHalfGridCount());
            } else {
                rangeSpec = PscanTransporterITF.DomainRangeSpec.forPriceGrid(expectedDomainRange);
            }
            // Volatility variation is layered on top of whichever spec was chosen above, so it
            // works with both grid styles.
            if (request.isVolatilityVariaitionRequested()) {
                rangeSpec = rangeSpec.withVolatilityVariation(true);
            }
            domainRangeSpec = rangeSpec;
            // A null base date means a real-time scenario; it is logged as "NOW" here and in
            // describeRequest.
            Expiry baseDate = request.getBaseDate();
            LogWriter.Info(this, new Object[]{
                requestId,
                "Creating aggregated pricescan task",
                domainRangeSpec,
                baseDate == null
                    ? "NOW"
                    : baseDate.toYYYYMMDD(),
                request.getBaseCurrency(),
                request.getSelectedUnderlyingConid(),
                request.getPositions(),
                "Ref.Conid: ",
                request.getReferenceContractId(),
                "BW:",
                request.isBetaWeighted(),
                "Mult:",
                request.getCommonGreekMultiplier(),
                "UseOptExMY:",
                request.useOptExModelYield()
            });
            this.response = response;
            // Dates are compared as YYYYMMDD strings, so the time of day is ignored. A base date
            // of today is only warned about, with a stack trace showing the caller, and the
            // request is not rejected.
            if (baseDate != null) {
                Expiry today = new Expiry(new GregorianCalendar());
                if (today.toYYYYMMDD().equals(baseDate.toYYYYMMDD())) {
                    LogWriter.Warn(this, new Object[]{"RNS[]", requestId, "Request contains scenario base date for today!", new Exception("Calling stack")});
                }
            }
            // The price source must exist before buildHierarchy, because the price checks in that
            // pass read from it.
            priceSource = new AggregatedPriceSource(request, tpsByConid);
            // First pass: rejected positions go into the shared message and reason maps, so the
            // collector starts from a hierarchy of positions that already passed these checks.
            hierarchy = buildHierarchy(request, priceSource, requestId, messagesByConid, reasonsByConid);
            // Set only after the hierarchy is built; if anything above throws, the state stays
            // Init.
            state.set(RequestState.Constructed);
    }

        /**
         * Builds the position hierarchy of the request; rejected positions are recorded with their reason.
         */
        @javax.annotation.Nonnull
        public static PositionHierarchy<Position> buildHierarchy(@javax.annotation.Nonnull AggregatedPricescanRequestIf request, 
                @javax.annotation.Nonnull AggregatedPriceSource priceSource, 
                @javax.annotation.Nonnull String requestId, 
                @javax.annotation.Nonnull Map<ContractID, String> messagesByConid, 
                Map<ContractID, Reason> reasonsByConid) {

            // The "I" phase only labels the debug banner. Passing null for the price sets skips
            // both pricescan-presence checks, and the empty model price map gives every Position a
            // null model price.
            return buildHierarchy("I", request, priceSource, requestId, messagesByConid, reasonsByConid, 
                    null, Collections.emptyMap());

        }

    /**
     * Runs each position through an ordered chain of checks. The first failing check stores a
     * reason, and usually a message, and skips the position; positions that pass every check
     * become Position objects. Because reasonsByConid is shared and consulted first, exclusions
     * build up across calls. A null tpsByConid turns off the pricescan checks, which is how the
     * construction pass differs from the aggregation pass.
     */
    @javax.annotation.Nonnull
    private static PositionHierarchy<Position> buildHierarchy(@javax.annotation.Nonnull String phase, @javax.annotation.Nonnull AggregatedPricescanRequestIf request, @javax.annotation.Nonnull AggregatedPriceSource priceSource, @javax.annotation.Nonnull String requestId, @javax.annotation.Nonnull Map<ContractID, String> messagesByConid, @javax.annotation.Nonnull Map<ContractID, Reason> reasonsByConid, @javax.annotation.Nullable Map<ContractID, TheoreticalPriceSet> tpsByConid, @javax.annotation.Nonnull Map<ContractID, Double> modelPriceByConid) {
        // A fresh hierarchy is created on every call; the aggregation pass does not reuse or
        // modify the constructor's hierarchy.
        PositionHierarchy<Position> hierarchy = new PositionHierarchy<>(requestId, priceSource);
        Expiry baseDate = request.getBaseDate();
        if (DEBUG_ENABLED) {
            System.out.println(new StringBuilder().append("@-----------[").append(phase).append("|").append(baseDate == null
                    ? "NOW"
                    : baseDate.toYYYYMMDD()).append("]---------").toString());
        }
        // Duplicate conids are not merged. If the first position with a conid is accepted, a later
        // one with the same conid is checked again and added again; if the first was excluded, the
        // later one is skipped.
        for (BasicPositionIf position : request.getPositions()) {
            ContractID conid = position.getConid();
            // Skips conids excluded by an earlier call or by an earlier duplicate, so their first
            // recorded reason is kept.
            if (reasonsByConid.containsKey(conid)) {
                continue;
            }
            ContractParameterIf contract = request.getContractParam(conid);
            // With no contract parameters, none of the later contract-based checks can run, so the
            // position is rejected at this point.
            if (contract == null) {
                reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                messagesByConid.put(conid, "Missing ContractParameter for position");
                continue;
            }

            if (contract.hasEconomicValueRule()) {
                reasonsByConid.put(conid, Reason.NotSupportedContract);
                messagesByConid.put(conid, "Positions are not supported with EconomicValue rule");
                continue;
            }
            Contract.AssetType positionAssetType = position.getAssetType();
            // Rejects a null asset type, fixed income types and IOPT. The null case also
            // guarantees that positionAssetType can be dereferenced further down.
            if (isUnsupportedAssetType(positionAssetType)) {
                reasonsByConid.put(conid, Reason.NotSupportedAssetType);
                messagesByConid.put(conid, new StringBuilder().append("Not supported Asset type: ").append(positionAssetType).toString());
                continue;
            }
            Contract.AssetType contractAssetType = contract.getAssetType();
            // The position's asset type and the contract's asset type must be the same object. For
            // example, a position claiming FUT against contract parameters saying OPT is rejected
            // with "Asset type mismatch: FUT vs OPT".
            if (positionAssetType != contractAssetType) {
                reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                messagesByConid.put(conid, new StringBuilder()
                    .append("Asset type mismatch: ")
                    .append(positionAssetType)
                    .append(" vs ")
                    .append(contractAssetType)
                    .toString());
                continue;
            }

            // currencies are only validated when no specific underlying is selected
            boolean hasMessage;
            // Both branches end by asking whether a message is already stored for this conid. The
            // message may come from an earlier check or from the collector, which shares the map.
            if (request.getSelectedUnderlyingConid() != null && !ContractID.INVALID_CONID.equals(request.getSelectedUnderlyingConid())) {
                hasMessage = messagesByConid.containsKey(position.getConid());
            } else {
                Currency baseCurrency = request.getBaseCurrency();
                // In this branch a missing base currency excludes every remaining position one by
                // one, each with a reason but no message text.
                if (baseCurrency == null) {
                    LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing base currency!"});
                    reasonsByConid.put(conid, Reason.MissingBaseCurrency);
                    continue;
                }
                Currency currency = contract.getCurrency();
                // An empty currency string is handled the same way as a null currency.
                if (currency == null || currency.toString().length() == 0) {
                    LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing currency for position", conid});
                    reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                    continue;
                }
                // A rate is needed only for a foreign currency. With base USD, a EUR position
                // needs a valid EUR rate, while a USD position skips the lookup.
                if (!baseCurrency.equals(currency)) {
                    double conversionRate = request.getConversionRate(currency);
                    if (!PricescanTools.isValidRaw(conversionRate)) {
                        LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing valid conversion rate for ", conid, currency});
                        reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                        continue;
                    }
                }
                hasMessage = messagesByConid.containsKey(position.getConid());
            }
            // Messages stored by the checks above always come with a reason, so a position
            // reaching this point with a message had its message stored elsewhere; it is excluded
            // as MissingPscan.
            if (hasMessage) {
                LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing pscan", conid, messagesByConid.get(conid)});
                reasonsByConid.put(conid, Reason.MissingPscan);
                continue;
            }
            // Option-like contracts and futures need an expiry, a real expiration time and a base
            // date before their expiry; other asset types skip the whole block.
            boolean optionLike = positionAssetType.isLikeOption();
            boolean hasDerivativeRequirements = optionLike || positionAssetType == Contract.AssetType.FUT;
            if (hasDerivativeRequirements) {
                Expiry expiration = contract.getExpiry();
                if (expiration == null) {
                    reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                    messagesByConid.put(conid, new StringBuilder().append("Derivative contract without expiry ").append(conid).toString());
                    continue;
                }
                Expiry realExpiration = contract.getRealExpirationTime();
                if (realExpiration == null) {
                    reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                    messagesByConid.put(conid, new StringBuilder().append("Derivative contract without real expiration time ").append(conid).toString());
                    continue;
                }
                // A null base date is reported as "realTime" in the message, matching the "NOW"
                // wording used elsewhere.
                if (PricescanTools.isExpired(baseDate, expiration)) {
                    reasonsByConid.put(conid, Reason.ExpiredContract);
                    messagesByConid.put(conid, new StringBuilder()
                        .append("Expired contract ")
                        .append(conid)
                        .append(" ")
                        .append(expiration)
                        .append(" (base: ")
                        .append(baseDate == null
                            ? "realTime"
                            : baseDate.toYYYYMMDD())
                        .append(")")
                        .toString());
                    continue;
                }
                // The yield check applies only to option-like contracts, and only when the request
                // asks for it. The yield is looked up by the contract's underlying conid and its
                // expiry.
                if (request.useOptExModelYield() && optionLike) {
                    double optExModelYield = request.getOptExModelYield(contract.getUnderlyingConid(), expiration);
                    if (!PricescanTools.isValidRaw(optExModelYield)) {
                        reasonsByConid.put(conid, Reason.InvalidOrMissingYield);
                        messagesByConid.put(conid, new StringBuilder()
                            .append("Missing optexmy! ")
                            .append(conid)
                            .append(" gen.underlying: ")
                            .append(contract.getUnderlyingConid())
                            .toString());
                        continue;
                    }
                }
            }
            // This check sits outside the derivative block but applies only to option-like
            // contracts. An option whose currency differs from its generic ultimate underlying's
            // currency is rejected as a cross-currency option.
            if (optionLike && !contract.getCurrency().equals(contract.getGenericUltimateUnderlying().getCurrency())) {
                reasonsByConid.put(conid, Reason.NotSupportedAssetType);
                messagesByConid.put(conid, "Not supported Asset type: cross currency options");
                continue;
            }
            // A derivative whose generic ultimate underlying is itself a derivative breaks the
            // expected contract chain, so it is treated as an invalid contract.
            if (positionAssetType.isDerivative() && contract.getGenericUltimateUnderlying().getAssetType().isDerivative()) {
                reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                messagesByConid.put(conid, new StringBuilder()
                    .append("Invalid contract hierarchy in request! ")
                    .append(contract.getLabel())
                    .append(" gen.underlying: ")
                    .append(contract.getGenericUltimateUnderlying().getLabel())
                    .toString());
                continue;
            }
            ContractID directUnderlyingConid = null;
            ContractParameterIf directUnderlying = null;
            // Only derivatives have a direct underlying. These two locals stay null for other
            // positions, and the future-underlying check further down depends on that.
            if (positionAssetType.isDerivative()) {
                directUnderlyingConid = contract.getUnderlyingConid();
                directUnderlying = request.getContractParam(directUnderlyingConid);
                if (directUnderlying == null) {
                    LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing direct underlying", contract.getConid(), contract.getUnderlyingConid()});
                    reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                    continue;
                }
                // An option-like contract needs a valid non-zero underlying price unless the
                // underlying's price category is marked invalid. The check is also waived when the
                // position's own conid equals the selected underlying.
                if (optionLike && !request.isPriceInvalidCategory(directUnderlyingConid)) {
                    Double directUnderlyingprice = priceSource.getPrice(directUnderlyingConid, null);
                    if (!PricescanTools.isNonZeroValid(directUnderlyingprice) && !conid.equals(request.getSelectedUnderlyingConid())) {
                        LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing underlying price!", conid, contract.getUnderlyingConid()});
                        reasonsByConid.put(conid, Reason.InvalidOrMissingPrice);
                        continue;
                    }
                }
                // option prices are not required to be valid
                if (!request.getConfiguration().contains(AggregatedPricescanRequestIf.Setting.SkipContractPriceValidation)
                        && !PricescanTools.isValid(priceSource.getPrice(conid, null))
                        && !optionLike) {
                    LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Invalid price", conid, position.getPrice()});
                    reasonsByConid.put(conid, Reason.InvalidOrMissingPrice);
                    continue;
                }
            } else {
                // Non-derivatives must have a valid non-zero price of their own, looked up with
                // the "NONZERO" hint.
                Double price = priceSource.getPrice(conid, "NONZERO");
                if (!PricescanTools.isNonZeroValid(price)) {
                    LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Invalid price", conid, position.getPrice()});
                    reasonsByConid.put(conid, Reason.InvalidOrMissingPrice);
                    continue;
                }
            }

            // For beta-weighted requests, the generic ultimate underlying needs a valid beta
            // against the reference contract, and a zero beta is rejected along with invalid
            // values.
            if (request.isBetaWeighted()) {
                double beta = contract.getGenericUltimateUnderlying().getBeta(request.getReferenceContractId());
                if (!PricescanTools.isValidRaw(beta) || beta == 0.0) {
                    LogWriter.Warn(PricescanAggregationTask.class, new Object[]{
                        conid,
                        "Invalid beta!",
                        contract.getGenericUltimateUnderlying().getConid(),
                        request.getReferenceContractId(),
                        beta,
                        contract.getLabel()
                    });
                    reasonsByConid.put(conid, Reason.InvalidOrMissingBeta);
                    continue;
                }
            }
            // Follows getGenericUltimateUnderlying twice, and a resulting numeric conid of 0 is
            // treated as a broken contract hierarchy.
            ContractID genericUltimateUnderlyingId = contract.getGenericUltimateUnderlying().getGenericUltimateUnderlying().getConid();
            if (genericUltimateUnderlyingId.getConid() == 0) {
                LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Invalid generic ultimate underlying contract hierarchy!", conid});
                reasonsByConid.put(conid, Reason.InvalidOrMissingContract);
                continue;
            }
            // Only the aggregation pass gets here with a map. Each position needs its own price
            // set, and an option whose direct underlying is a future also needs that future's
            // price set.
            if (tpsByConid != null) {
                if (!tpsByConid.containsKey(conid)) {
                    reasonsByConid.put(conid, Reason.MissingPscan);
                    continue;
                }
                if (directUnderlying != null && directUnderlying.getAssetType() == Contract.AssetType.FUT) {
                    if (!tpsByConid.containsKey(directUnderlyingConid)) {
                        LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Missing underscan for fop", conid, directUnderlying});
                        reasonsByConid.put(conid, Reason.MissingPscan);
                        continue;
                    }
                }
            }
            // The derivative branch below walks the underlying chain by reassigning the loop
            // variable contract, so this debug block must stay after every check that reads
            // contract.
            if (DEBUG_ENABLED) {
                if (positionAssetType.isDerivative()) {
                    System.out.println(new StringBuilder()
                        .append("@ +(s=")
                        .append(position.getPositionSize())
                        .append(") ")
                        .append(contract.getLabel())
                        .append(" ")
                        .append(contract.getConid())
                        .append(" (")
                        .append(contract.getAssetType())
                        .append(") ")
                        .append(priceSource.getPrice(conid, null))
                        .append(contract.getCurrency())
                        .append(" <-- ")
                        .append(contract.getGenericUltimateUnderlying().getConid())
                        .append("/")
                        .append(contract.getGenericUltimateUnderlying().getLabel())
                        .toString());
                    // Ends only when a contract in the chain reports a null underlying conid.
                    while (true) {
                        ContractID underlyingId = contract.getUnderlyingConid();
                        if (underlyingId == null) {
                            break;
                        }
                        contract = request.getContractParam(underlyingId);
                        System.out.println(new StringBuilder()
                            .append("@ \t * ")
                            .append(contract.getAssetType())
                            .append(" ")
                            .append(contract.getConid())
                            .append("/")
                            .append(contract.getLabel())
                            .append(" ")
                            .append(priceSource.getPrice(underlyingId, null))
                            .append(contract.getCurrency())
                            .append(" <-- ")
                            .append(contract.getGenericUltimateUnderlying().getConid())
                            .append("/")
                            .append(contract.getGenericUltimateUnderlying().getLabel())
                            .toString());
                    }
                } else {
                    System.out.println(new StringBuilder()
                        .append("@ +(s=")
                        .append(position.getPositionSize())
                        .append(") ")
                        .append(contract.getLabel())
                        .append(" ")
                        .append(contract.getConid())
                        .append(" (")
                        .append(contract.getAssetType())
                        .append(") ")
                        .append(priceSource.getPrice(conid, null))
                        .append(contract.getCurrency())
                        .toString());
                }
            }
            // The model price comes from the map passed in, so positions from the construction
            // pass, which gets an empty map, carry a null model price.
            hierarchy.addPosition(new Position(position, requestId, priceSource, modelPriceByConid.get(conid)));
        }
        // Prints every exclusion made so far, including those from earlier passes, because the
        // reason map is shared.
        if (DEBUG_ENABLED && !reasonsByConid.isEmpty()) {
            System.out.println(new StringBuilder().append("@ Excluded: ").append(reasonsByConid).toString());
        }
        return hierarchy;
    }

    /**
     * The control handle is created first, so the caller gets one even when the request fails at
     * once. A request without positions is marked Failed and reported as canceled, and nothing is
     * scheduled for it.
     */
    @javax.annotation.Nonnull
    PricescanControlIf start(@javax.annotation.Nonnull TaskScheduler scheduler) {
        RequestControl control = new RequestControl(this);
        LogWriter.Info(this, new Object[]{"Start pscan aggregation", requestId});
        
        if (request.getPositions().isEmpty()) {
            LogWriter.Warn(this, new Object[]{"Request doesn't contain any positions!"});
            state.set(RequestState.Failed);
            response.onRequestCanceled(request);
            return control;
        }
        
        // The setup step is queued before the collection step, and both go to the same scheduler.
        scheduleSetup(scheduler);
        scheduleCollection(scheduler);

        return control;
    }

    /**
     * Queues a CollectionStep bound to this task.
     */
    private void scheduleSetup(@javax.annotation.Nonnull TaskScheduler scheduler) {
        scheduler.schedule(new CollectionStep(this));
    }

    /**
     * The collector receives the shared maps, the construction hierarchy, the scheduler, the state
     * reference and onCollected as its completion callback. It is then wrapped in an
     * AggregationStep and queued.
     */
    private void scheduleCollection(@javax.annotation.Nonnull TaskScheduler scheduler) {
        PscanCollector collector = new PscanCollector(requestId, request, hierarchy, tpsByConid, messagesByConid, scheduler, this::onCollected, state, domainRangeSpec);
        scheduler.schedule(new AggregationStep(this, collector));
    }

    private void aggregate(@javax.annotation.Nonnull PscanCollector collector) {
        // Only the caller that moves the state from PscanCollection to Aggregation proceeds.
        // Cancellation, failure, an earlier aggregation or any other state makes this call return
        // silently; this class never sets PscanCollection itself.
        if (!state.compareAndSet(RequestState.PscanCollection, RequestState.Aggregation)) {
            return;
        }
        long[] sample = sampleTimes();
        // CPU time is sampled in nanoseconds and divided by 1,000,000 to get milliseconds, so a
        // difference of 250,000,000 ns is logged as "cpu time: 250 ms".
        LogWriter.Info(this, new Object[]{
            requestId,
            "Doing pricescan aggregations...",
            new StringBuilder().append("ellapsed real time: ").append(sample[0] - startTimes[0]).append(" ms").toString(),
            new StringBuilder().append("cpu time: ").append((sample[1] - startTimes[1]) / 1000000L).append(" ms").toString()
        });
        
        List<BasicPositionIf> positions = request.getPositions();
        Map<ContractID, Double> prices = collector.getPrices();
        Map<ContractID, Double> mprices = new HashMap<>();
        
        // Picks a model price for each position: its own model price if valid, otherwise the price
        // the collector gathered. With neither, no entry is made and the Position gets a null
        // model price.
        for (BasicPositionIf position : positions) {
            double modelPrice = position.getModelPrice();
            ContractID conid = position.getConid();
            if (Doubles.isValidValue(modelPrice)) {
                mprices.put(conid, modelPrice);
            } else {
                Double price = prices.get(conid);
                if (Doubles.isValid(price)) {
                    mprices.put(conid, price);
                }
            }
        }
        // Second pass, phase "V": the collected price sets are now required, and any new
        // exclusions are added to the same reason map used in the construction pass.
        PositionHierarchy<Position> aggHierarchy = buildHierarchy("V", request, priceSource, requestId, messagesByConid, reasonsByConid, tpsByConid, mprices);
        if (!reasonsByConid.isEmpty()) {
            LogWriter.Info(this, new Object[]{requestId, "Excluded positions", reasonsByConid.keySet()});
        }
        
        PortfolioPricescanProvider pscanProvider = new PortfolioPricescanProvider(requestId, aggHierarchy, request, priceSource, domainRangeSpec);
        // INVALID_CONID selects whole-portfolio aggregation; any other conid restricts aggregation
        // to that underlying's sub-portfolio.
        ContractID underlyingConid = selectedUnderlyingOrInvalid(request);
        TheoreticalPriceSet portfolioTps = null;
        boolean includeContractMultiplier = !request.isContractMultiplierExcludedInGreekAggregations();
        
        // Receives only the greek scans that were computed successfully; a scan whose computation
        // threw is simply absent.
        Map<PriceScanIf.PriceScanType, PriceScan> scanMap = Maps.newHashMap();
        // If every position is excluded, no aggregation runs and no AggregationError is recorded,
        // so portfolioTps stays null and becomes the invalid placeholder below.
        if (aggHierarchy.isEmpty()) {
            LogWriter.Warn(this, new Object[]{requestId, "All positions are excluded!"});
        } else {
            if (ContractID.INVALID_CONID.equals(underlyingConid)) {
                portfolioTps = aggregateScans(pscanProvider, includeContractMultiplier, scanMap);
                // A cancellation seen here ends the task without calling the response; only the
                // cancel path itself can report it.
                if (isCanceled()) {
                    return;
                }
            } else {
                portfolioTps = aggregateScans(pscanProvider, underlyingConid, includeContractMultiplier, scanMap);
                if (isCanceled()) {
                    return;
                }
            }
            // Either a missing price set or a portfolio-level message marks every position as an
            // AggregationError. putIfAbsent keeps the more specific reasons recorded for already
            // excluded positions.
            if (portfolioTps == null || messagesByConid.containsKey(ContractID.INVALID_CONID)) {
                for (BasicPositionIf position : positions) {
                    reasonsByConid.putIfAbsent(position.getConid(), Reason.AggregationError);
                }
            }
        }
        
        // Ensures the response always receives a non-null price set, keyed to the selected
        // underlying or to INVALID_CONID.
        if (portfolioTps == null) {
            portfolioTps = TheoreticalPriceSet.INVALID_TPS(underlyingConid);
        }
        // Scaling runs after aggregation, so only the greek scans are divided by the common
        // multiplier, not portfolioTps.
        scaleScans(scanMap);
        
        if (isCanceled()) {
            return;
        }
        
        String requestDescription = describeRequest(request, requestId, underlyingConid);
        
        if (DEBUG_ENABLED) {
            System.out.println(buildAggregationReport(requestDescription, underlyingConid, request.isBetaWeighted() ? request.getReferenceContractId() : null, portfolioTps, scanMap, tpsByConid, prices, messagesByConid, reasonsByConid, request));
        }
        
        sample = sampleTimes();
        // Done can be reached only from Aggregation. If the task was canceled or failed during
        // this method, the result is discarded and only logged.
        if (state.compareAndSet(RequestState.Aggregation, RequestState.Done)) {
            LogWriter.Info(this, new Object[]{
                requestId,
                "Pricescan Aggregation is done!",
                new StringBuilder().append("ellapsed real time: ").append(sample[0] - startTimes[0]).append(" ms").toString(),
                new StringBuilder().append("cpu time: ").append((sample[1] - startTimes[1]) / 1000000L).append(" ms").toString()
            });
            // The message map is wrapped read-only before delivery; the reference conid is passed
            // only for beta-weighted requests, otherwise null.
            response.onAggregatedPricescanReady(request, 
                    new AggregatedPricescanTask.AggregatedPriceScan(
                    Collections.unmodifiableMap(messagesByConid), 
                    portfolioTps, 
                    scanMap, 
                    tpsByConid, 
                    prices,
                    reasonsByConid, 
                    request.isBetaWeighted() ? request.getReferenceContractId() : null, 
                    requestDescription, 
                    underlyingConid, 
                    request.getCommonGreekMultiplier(), 
                collector.getCollectionInfo(),
                request));
        } else {
            LogWriter.Info(this, new Object[]{requestId, "already cancelled or failed!"});
        }
    }

    /**
     * Divides every scan by the common greek multiplier when it is valid and greater than 1. A
     * multiplier of 100 gives a scale of 0.01, while 1, values below 1 and invalid values leave
     * the scans unchanged.
     */
    private void scaleScans(@javax.annotation.Nonnull Map<PriceScanIf.PriceScanType, PriceScan> scans) {
        double commonMultiplier = request.getCommonGreekMultiplier();
        if (!PricescanTools.isValidRaw(commonMultiplier) || commonMultiplier <= 1.0) {
            return;
        }
        LogWriter.Info(this, new Object[]{requestId, "common greek multiplier", commonMultiplier});
        
        double multScale = 1.0 / commonMultiplier;
        for (PriceScan scan : scans.values()) {
            PriceScan.scale(multScale, scan);
            // Checked after each scan, so a cancellation can leave the map partly scaled;
            // aggregate then returns without delivering it.
            if (isCanceled()) {
                return;
            }
        }
    }

    /**
     * Sub-portfolio variant. The price set and each of the five greek scans are computed in their
     * own try blocks, so one failure does not stop the rest. A price set failure is recorded as a
     * portfolio-level message under INVALID_CONID, while greek failures are only logged.
     */
    @javax.annotation.ParametersAreNonnullByDefault
    private TheoreticalPriceSet aggregateScans(PortfolioPricescanProvider provider, ContractID underlyingConid, boolean includeContractMultiplier, Map<PriceScanIf.PriceScanType, PriceScan> scanMap) {
        TheoreticalPriceSet portfolioTps = null;
        try {
            portfolioTps = provider.getMarkToMarketSubPortfolioTPS(underlyingConid);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't read underlying family tps", ex});
            messagesByConid.put(ContractID.INVALID_CONID, new StringBuilder()
                .append("Unexpected error: ")
                .append(ex.getLocalizedMessage())
                .toString());
        }
        // Returning null on cancellation discards any partial result; aggregate checks isCanceled
        // right after this call and stops.
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getSubportfolioPricescan2(underlyingConid, PriceScanIf.PriceScanType.PS_TYPE_DELTA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_DELTA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate delta scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getSubportfolioPricescan2(underlyingConid, PriceScanIf.PriceScanType.PS_TYPE_GAMMA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_GAMMA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate gamma scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getSubportfolioPricescan2(underlyingConid, PriceScanIf.PriceScanType.PS_TYPE_VEGA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_VEGA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate vega scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getSubportfolioPricescan2(underlyingConid, PriceScanIf.PriceScanType.PS_TYPE_THETA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_THETA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate theta scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getSubportfolioPricescan2(underlyingConid, PriceScanIf.PriceScanType.PS_TYPE_RHO, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_RHO, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate rho scan", ex});
        }
        return portfolioTps;
    }

    /**
     * Whole-portfolio variant. Only the three listed aggregation exceptions are caught for the
     * price set, and each becomes a portfolio-level message. Any other exception propagates out of
     * aggregate to onCollected, which marks the task Failed.
     */
    @javax.annotation.ParametersAreNonnullByDefault
    private TheoreticalPriceSet aggregateScans(PortfolioPricescanProvider provider, boolean includeContractMultiplier, Map<PriceScanIf.PriceScanType, PriceScan> scanMap) {
        TheoreticalPriceSet portfolioTps = null;
        try {
            portfolioTps = provider.getMarkToMarketPortfolioTPS();
        } catch (TPSAggregation.NotOverlappingException ex) {
            LogWriter.Warn(this, new Object[]{requestId, ex});
            messagesByConid.put(ContractID.INVALID_CONID, new StringBuilder()
                .append("Inconsistent underlying ranges: ")
                .append(ex.getLocalizedMessage())
                .toString());
        } catch (TPSAggregation.MissingConversionRateException ex) {
            LogWriter.Warn(this, new Object[]{requestId, ex});
            messagesByConid.put(ContractID.INVALID_CONID, new StringBuilder()
                .append("Missing conversion rate: ")
                .append(ex.getLocalizedMessage())
                .toString());
        } catch (TPSAggregation.InvalidTPSException ex) {
            LogWriter.Warn(this, new Object[]{requestId, ex});
            messagesByConid.put(ContractID.INVALID_CONID, new StringBuilder()
                .append("Invalid TPS: ")
                .append(ex.getLocalizedMessage())
                .toString());
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getPortfolioPricescan2(PriceScanIf.PriceScanType.PS_TYPE_DELTA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_DELTA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate delta scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getPortfolioPricescan2(PriceScanIf.PriceScanType.PS_TYPE_GAMMA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_GAMMA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate gamma scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getPortfolioPricescan2(PriceScanIf.PriceScanType.PS_TYPE_VEGA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_VEGA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate vega scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getPortfolioPricescan2(PriceScanIf.PriceScanType.PS_TYPE_THETA, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_THETA, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate theta scan", ex});
        }
        if (isCanceled()) {
            return null;
        }
        try {
            PriceScan scan = provider.getPortfolioPricescan2(PriceScanIf.PriceScanType.PS_TYPE_RHO, includeContractMultiplier);
            scanMap.put(PriceScanIf.PriceScanType.PS_TYPE_RHO, scan);
        } catch (Exception ex) {
            LogWriter.Warn(this, new Object[]{"Can't aggregate rho scan", ex});
        }
        return portfolioTps;
    }

    /**
     * Builds the one-line request header used in the delivered result and in the debug report. It
     * shows the task id, the base date or "NOW", "BW" or "EW" weighting, the grid settings and the
     * selected underlying.
     */
    @javax.annotation.Nonnull
    private static String describeRequest(@javax.annotation.Nonnull AggregatedPricescanRequestIf request, @javax.annotation.Nonnull String requestId, @javax.annotation.Nonnull ContractID underlyingConid) {
        StringBuilder builder = new StringBuilder();
        builder.append("@ --[RequestId ").append(requestId).append("]--[");
        builder.append(request.getBaseDate() == null
            ? "NOW"
            : request.getBaseDate().toYYYYMMDD());
        builder.append("]--(");
        builder.append(request.isBetaWeighted()
            ? "BW / "
            : "EW / ");
        // With no explicit half domain range, the range change and half grid count are printed; a
        // change of 0.3 with 10 half grid steps prints "0.3/10".
        builder.append(request.getExpectedHalfDomainRange() == null
            ? request.getExpectedDomainRangeChange() + "/" + request.getHalfGridCount()
            : Arrays.toString(request.getExpectedHalfDomainRange()));
        builder.append("/ variableVol=").append(request.isVolatilityVariaitionRequested());
        builder.append(")------------< Selected Underlying: ").append(underlyingConid);
        // The underlying's price is appended only for a positive numeric conid.
        if (underlyingConid.getConid() > 0) {
            builder.append(" / price: ").append(request.getPrice(underlyingConid));
        }
        builder.append(">--");
        return builder.toString();
    }

    /**
     * Multi-line debug dump of a request and its aggregation outcome. Any exception while
     * formatting is logged, and the text built so far is returned, so a reporting failure never
     * escapes to the caller.
     */
    @javax.annotation.ParametersAreNonnullByDefault
    private static String buildAggregationReport(String requestDescription, ContractID underlyingConid, ContractID referenceConid, TheoreticalPriceSet aggregatedTps, Map<PriceScanIf.PriceScanType, PriceScan> priceScans, Map<ContractID, TheoreticalPriceSet> tpsByConid, Map<ContractID, Double> prices, Map<ContractID, String> messagesByConid, Map<ContractID, Reason> reasonsByConid, AggregatedPricescanRequestIf request) {
        StringBuilder debugRequest = new StringBuilder(1024);
        try {
            debugRequest.append(requestDescription).append("\n");
            if (referenceConid != null) {
                debugRequest.append("@ --> Reference contract for beta weighted aggregation: ").append(referenceConid).append("\n");
                if (!ContractID.INVALID_CONID.equals(underlyingConid)) {
                    debugRequest.append("@ WARN! Underlying selected besides the reference contract selection... ").append("\n");
                }
            }
            if (request == null) {
                debugRequest.append("@  ! Missing request!").append("\n");
            }
            // Beta values are printed only when a reference conid is given and the request itself
            // is beta weighted.
            boolean betaWeighted = referenceConid != null && request != null && request.isBetaWeighted();
            if (request != null) {
                for (BasicPositionIf position : request.getPositions()) {
                    ContractID conid = position.getConid();
                    debugRequest.append("@ * ").append("s=").append(position.getPositionSize()).append(" cid=").append(conid);
                    Double expectedModelPrice = prices.get(conid);
                    if (expectedModelPrice != null) {
                        debugRequest.append(" (mp=").append(expectedModelPrice).append(")");
                    }
                    debugRequest.append(" [").append(position.toString()).append("]").append("\n");
                    // For a derivative, the direct underlying's conid and price are shown; for any
                    // other position, its own conid and price are shown.
                    ContractID priceConid = position.getAssetType().isDerivative()
                        ? request.getContractParam(position.getConid()).getUnderlyingConid()
                        : conid;
                    debugRequest.append("@ \t underid: ").append(priceConid);
                    debugRequest.append(" under price: ").append(request.getPrice(priceConid));
                    debugRequest.append(request.isPriceInvalidCategory(priceConid)
                        ? "/ noPriceCategory;"
                        : ";");
                    if (betaWeighted) {
                        debugRequest.append(" | beta = ").append(request.getContractParam(position.getGenericUltimateUnderid()).getBeta(referenceConid));
                    }
                    debugRequest.append("\n");
                    debugRequest.append(formatTps(tpsByConid.get(conid), true, true));
                    // A position with both a reason and a message is listed as EXCLUDED, and its
                    // message text is not printed here.
                    if (reasonsByConid.containsKey(conid)) {
                        debugRequest.append("@ \tEXCLUDED: ").append(reasonsByConid.get(conid)).append("\n");
                    } else if (messagesByConid.containsKey(conid)) {
                        debugRequest.append("@ \tREJECTED: ").append(messagesByConid.get(conid)).append("\n");
                    }
                }
            } else {
                debugRequest.append(formatPscans(tpsByConid, "value"));
            }
            if (reasonsByConid != null && !reasonsByConid.isEmpty()) {
                debugRequest.append("@ ---{excluded positions}-----------------------------").append("\n");
                for (Map.Entry<ContractID, Reason> exclusion : reasonsByConid.entrySet()) {
                    debugRequest.append("@ \t - ").append(exclusion.getKey()).append(": ").append(exclusion.getValue()).append("\n");
                }
            }
            if (messagesByConid != null && !messagesByConid.isEmpty()) {
                debugRequest.append("@ ---{rejected pscans}-----------------------------").append("\n");
                for (Map.Entry<ContractID, String> exclusion : messagesByConid.entrySet()) {
                    // Lists only messages without a matching reason, so portfolio-level messages
                    // stored under INVALID_CONID show up in this section.
                    if (reasonsByConid == null || !reasonsByConid.containsKey(exclusion.getKey())) {
                        debugRequest.append("@ \t - ").append(exclusion.getKey()).append(": ").append(exclusion.getValue()).append("\n");
                    }
                }
            }
            // Only the portfolio value scan and the delta, gamma and vega scans are printed; theta
            // and rho are left out of this report.
            if (aggregatedTps != null) {
                debugRequest.append("@ ---(").append(aggregatedTps.undDomainType()).append(")-----------------------------").append("\n");
                debugRequest.append("@ p&l  ").append(aggregatedTps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_PS)).append("\n");
                debugRequest.append("@ delta").append(priceScans.get(PriceScanIf.PriceScanType.PS_TYPE_DELTA)).append("\n");
                debugRequest.append("@ gamma").append(priceScans.get(PriceScanIf.PriceScanType.PS_TYPE_GAMMA)).append("\n");
                debugRequest.append("@ vega").append(priceScans.get(PriceScanIf.PriceScanType.PS_TYPE_VEGA)).append("\n");
            } else {
                debugRequest.append("@ ---{missing aggregation}-----------------------------").append("\n");
            }
            debugRequest.append("@ ==========================================================").append("\n");
        } catch (Exception ex) {
            LogWriter.Warn(PricescanAggregationTask.class, new Object[]{"Can't debug request, unexpected error occured...", ex});
        }
        return debugRequest.toString();
    }

    /**
     * Prints a header followed by one summary line and the scans of each price set. A null or
     * empty map prints only the EMPTY marker, with no trailing newline.
     */
    @javax.annotation.Nonnull
    private static String formatPscans(Map<ContractID, TheoreticalPriceSet> tpsByConid, String eventType) {
        StringBuilder builder = new StringBuilder(750);
        builder.append("@ ---{pscans|").append(eventType).append("}-----------------------------").append("\n");
        if (tpsByConid != null) {
            if (tpsByConid.isEmpty()) {
                builder.append("@ --- EMPTY ---");
                return builder.toString();
            }
            for (Map.Entry<ContractID, TheoreticalPriceSet> tpsEntry : tpsByConid.entrySet()) {
                ContractID pricescanConid = tpsEntry.getKey();
                TheoreticalPriceSet tps = tpsEntry.getValue();
                builder.append("@ * ").append(pricescanConid).append(" / ").append(tps.getUnderlyingConid()).append(" / ").append(tps.getTimeStamp()).append(" / ").append(tps.isDerivativeTPS()).append(" / ").append(tps.undDomainType()).append("\n");
                builder.append(formatTps(tps, true, true));
            }
        } else {
            builder.append("@ --- EMPTY ---");
        }
        return builder.toString();
    }

    @javax.annotation.Nonnull
    public static String formatTps(@javax.annotation.Nullable TheoreticalPriceSet tps, boolean printPNL, boolean printGreeks) {
        if (tps != null) {
            StringBuilder builder = new StringBuilder(700);
            if (printPNL) {
                builder.append(formatPriceScan("@ \tvalue", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_PS)));
            }
            if (printPNL) {
                builder.append(formatPriceScan("@ \tpriceGrid", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_PRICE_GRID)));
                builder.append(formatPriceScan("@ \tappliedIV", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_APPLIED_IV)));
            } else if (printGreeks) {
                builder.append(formatPriceScan("@ \tpriceGrid", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_PRICE_GRID)));
                builder.append(formatPriceScan("@ \tappliedIV", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_APPLIED_IV)));
            }
            if (printGreeks) {
                builder.append(formatPriceScan("@ \tdelta", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_DELTA)));
                builder.append(formatPriceScan("@ \tgamma", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_GAMMA)));
                builder.append(formatPriceScan("@ \ttheta", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_THETA)));
                builder.append(formatPriceScan("@ \tvega", tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_VEGA)));
            }
            return builder.toString();
        }
        return "";
    }

    @javax.annotation.Nonnull
    private static String formatPriceScan(@javax.annotation.Nonnull String label, @javax.annotation.Nullable PriceScan priceScan) {
        if (priceScan != null) {
            StringBuilder builder = new StringBuilder(100);
            builder.append(label);
            builder.append(" m[");
            if (!priceScan.isEmpty()) {
                builder.append(priceScan.getMidX()).append(";").append(priceScan.getMidY());
            }
            builder.append("] ");
            builder.append(priceScan.toString());
            builder.append("\n");
            return builder.toString();
        }
        return "";
    }

    /**
     * Only Canceled counts here, so a Failed or Done task does not stop the aggregation steps
     * through this check.
     */
    private boolean isCanceled() {
        return state.get() == RequestState.Canceled;
    }

    /**
     * A null asset type counts as unsupported, which also keeps buildHierarchy from dereferencing
     * it.
     */
    private static boolean isUnsupportedAssetType(@javax.annotation.Nullable Contract.AssetType assetType) {
        if (assetType == null) {
            return true;
        }
        if (assetType.isFixedIncome()) {
            return true;
        }
        if (Contract.AssetType.IOPT.equals(assetType)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the absence of a selected underlying to INVALID_CONID, so callers can compare against
     * that single value instead of checking for null.
     */
    @javax.annotation.ParametersAreNonnullByDefault
    private static ContractID selectedUnderlyingOrInvalid(AggregatedPricescanRequestIf request) {
        ContractID underlyingConid = request.getSelectedUnderlyingConid();
        return underlyingConid == null
            ? ContractID.INVALID_CONID
            : underlyingConid;
    }

    @javax.annotation.Nonnull
    private static long[] sampleTimes() {
        long realTime = System.currentTimeMillis();
        ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
        long cpuTime = !threadBean.isCurrentThreadCpuTimeSupported()
            ? 0
            : threadBean.getCurrentThreadCpuTime();
        return new long[]{realTime, cpuTime};
    }

/**
 * Called by the collector when the pricescans are collected.
 */
    private void onCollected(@javax.annotation.Nonnull PscanCollector collector) {
        // Exceptions are logged and not propagated. An exception during aggregation marks the
        // request as Failed and fires the cancel callback.
        try {
            // A cancellation seen before aggregation starts skips all work and does not notify the
            // response.
            if (isCanceled()) {
                return;
            }
            aggregate(collector);
        } catch (Exception ex) {
            LogWriter.Error(this, new Object[]{requestId, ex});
            // The task is marked Failed and reported as canceled only if the exception happened
            // while aggregating; a task already Canceled or Done gets no second callback.
            if (state.compareAndSet(RequestState.Aggregation, RequestState.Failed)) {
                response.onRequestCanceled(request);
            }
        }
    }
}

/*
 * Loads the feature flags from the server once and answers questions about them. requestFeatures
 * builds an ABFeatureRequestMessage from LicenseInfo; the message's handler completes a response
 * future; handleResponse turns the feature list into a map keyed by id and completes
 * featuresFuture with it. Synchronous getters read featuresFuture only if it is already done and
 * otherwise answer false or null. Asynchronous getters chain onto it with a one-minute limit and
 * turn any failure into false. The started flag and featuresFuture are per instance, while
 * guardFlags is static and shared with ABFeature and ABFeatureResponseHandler.
 */
package feature.abfeature;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.secdeffarm.json.RequestDispatcher;

import iserver.LicenseCheck;
import iserver.LicenseInfo;

import jclient.ClientContext;

import jfix.FixLogon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages ab testing features.
 */
public class ABFeatureManager {
    private static final Logger LOG = LogManager.getLogger(ABFeatureManager.class);
    /**
     * Created once and never replaced; after its first completion, further complete or
     * completeExceptionally calls have no effect, so the first loaded map stays for the life of
     * the manager.
     */
    private final CompletableFuture<Map<String, ABFeature>> featuresFuture = new CompletableFuture<>();
    private static final String FRACTIONS_AD_KEY = "FRACTIONS_AD";
    private static final String SEARCHABLE_NEWS_KEY = "USE_SEARCHABLE_NEWS";
    private static final String SHOW_2020_ADS_KEY = "show2020Ads";
    private static final String TRADING_VIEW_KEY = "TRADING_VIEW";
    private static final String CONTACT_US_KEY = "CONTACT_US_2";
    private static final String EVENT_TRADER_KEY = "EVENT_TRADER";
    /**
     * getAndSet in requestFeatures makes only the first call after construction or reset send a
     * request, even with concurrent callers.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    // Flag array consulted by the feature classes; null in normal operation.
    private static String[] guardFlags;

    static {
        setGuard(null);
    }

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * Returns the future without triggering a request.
     */
    public CompletableFuture<Map<String, ABFeature>> getFeaturesFuture() {
        return featuresFuture;
    }

    /** Asks for the features once and gives the future of the feature map. */
    public CompletableFuture<Map<String, ABFeature>> loadFeatures() {
        requestFeatures();
        return featuresFuture;
    }

    /**
     * Requests the features from the server, only once until {@link #reset()} is called.
     * If the current client is not supported, completes the future exceptionally.
     */
    public void requestFeatures() {
        String[] guard = getGuard();
        if (!started.getAndSet(true)) {
            final CompletableFuture<ABFeatureResponse> responseFuture = new CompletableFuture<>();
            final LicenseInfo instance = LicenseCheck.getInfo();
            // A null application means the license names no supported client, and control falls to
            // the exceptional completion below.
            final ABFeatureApplication application = instance.getAbFeatureApplication();

            if (application != null) {
                ABFeatureRequestParams abFeatureRequestParams = new ABFeatureRequestParams(application);
                ABFeatureFilters abFeatureFilters = new ABFeatureFilters();
                abFeatureFilters.setEnvironment(instance.getAbFeatureEnvironment());
                abFeatureFilters.setWhitelisted(instance.isWhitelisted());
                abFeatureFilters.setSsoAuth(instance.isSsoAuth());
                abFeatureFilters.setDemoUser(instance.isDemoUser());
                abFeatureFilters.setNonClient(instance.isNonClient());
                abFeatureRequestParams.setFilters(abFeatureFilters);

                ABFeatureRequestMessage abFeatureRequestMessage = new ABFeatureRequestMessage(abFeatureRequestParams, responseFuture);
                // The dispatcher for the current connection sends the message; the handler the
                // message creates completes responseFuture.
                RequestDispatcher.forConnection(ClientContext.getConnection()).send(abFeatureRequestMessage);

                responseFuture.whenComplete(this::handleResponse);
                // With a null guard the method returns here and leaves featuresFuture to
                // handleResponse; otherwise it continues to the exceptional completion below.
                if (guard == null) {
                    return;
                }
            }
            featuresFuture.completeExceptionally(new Exception("Client is not supported"));
        }
    }

    /**
     * Handles server response and completes #featuresFuture.
     */
    public void handleResponse(ABFeatureResponse abFeatureResponse, Throwable t) {
        String[] guard = getGuard();
        if (guard == null) {
            // With a null guard a failed request fails featuresFuture, so synchronous getters
            // return null or false and asynchronous ones fall back to false.
            if (t != null) {
                featuresFuture.completeExceptionally(t);
                LOG.error("ABFeatureResponseMessage completeExceptionally: " + t);
                return;
            }
        }

        final Map<String, ABFeature> featureMap = new HashMap<>();
        for (ABFeature abFeature : abFeatureResponse.getFeatures()) {
            // HashMap.put keeps the later feature when two share an id.
            featureMap.put(abFeature.getFeatureId(), abFeature);
            LOG.info("ABFeatureResponseMessage: " + abFeature);
            // With a non-null guard the method returns after storing the first feature, without
            // completing featuresFuture.
            if (guard != null) {
                return;
            }
        }
        featuresFuture.complete(featureMap);
    }

    /**
     * Lets requestFeatures send again, but featuresFuture is kept, so a map already loaded does
     * not change.
     */
    public void reset() {
        started.set(false);
    }

    public ABFeature getFeature(String featureId) {
        String[] guard = getGuard();
        boolean done = featuresFuture.isDone();
        // With a null guard, null is returned while loading is pending or after it failed; a
        // loaded map gives the entry for featureId, or null for an unknown id.
        if (guard == null) {
            if (!done) {
                return null;
            }
            done = featuresFuture.isCompletedExceptionally();
        }
        if (done) {
            return null;
        }
        // In that path the future is done and not failed, so join returns at once.
        return featuresFuture.join().get(featureId);
    }

    /**
     * Checks if feature is on.
     * (false if the features are not loaded or the feature is unknown)
     *
     * @param featureId - feature to check
     * @return true if feature is confirmed on correctly
     */
    public boolean isFeatureOn(String featureId) {
        String[] guard = getGuard();
        ABFeature feature = getFeature(featureId);
        if (guard == null && feature == null) {
            return false;
        }
        return feature.isOn();
    }

    /**
     * Asynchronously looks up a feature once the features are loaded, giving up after one minute.
     */
    private CompletableFuture<ABFeature> fetchFeature(String featureId) {
        // The lookup runs when featuresFuture completes, and a failed featuresFuture fails this
        // one too; an unknown id gives a null feature rather than a failure.
        final CompletableFuture<ABFeature> serverRequestTimeoutFuture = getClient().futures().withTimeout(
                featuresFuture.thenApply((map) -> lookupFeature(featureId, map))
                , null, 1, TimeUnit.MINUTES);
        return serverRequestTimeoutFuture;
    }

    /**
     * Asynchronously gets the flag status; false if the lookup fails.
     */
    private CompletableFuture<Boolean> fetchFeatureEnabled(String featureId) {
        // For an unknown id, ABFeature::isOn is invoked on null and throws NullPointerException.
        // exceptionally turns that into false, the same as a timeout or a failed load.
        return fetchFeature(featureId).thenApply(ABFeature::isOn).exceptionally(ABFeatureManager::onFetchError);
    }

    /**
     * Get the status asynchronously.
     */
    public CompletableFuture<Boolean> isSearchableNewsEnabledAsync() {
        String[] guard = getGuard();
        boolean isEnabled = getClient().isRestricted();
        // With a null guard a restricted client gets false at once, a test build gets true at
        // once, and only other clients wait for the server's flag.
        if (guard == null) {
            if (isEnabled) {
                return CompletableFuture.completedFuture(false);
            }
            isEnabled = FixLogon.isTestBuild();
        }
        if (isEnabled) {
            return CompletableFuture.completedFuture(true);
        } else {
            return fetchFeatureEnabled(SEARCHABLE_NEWS_KEY);
        }
    }

    public CompletableFuture<Boolean> isEventTraderEnabledAsync() {
        // A test build answers true without asking the server.
        return FixLogon.isTestBuild() ? CompletableFuture.completedFuture(true) : fetchFeatureEnabled(EVENT_TRADER_KEY);
    }

    /**
     * @return true if complete and enabled for current user, false otherwise.
     */
    public Boolean isEventTraderEnabled() {
        return getCompletedFlag(EVENT_TRADER_KEY);
    }

    /**
     * Get the status asynchronously.
     */
    public CompletableFuture<Boolean> isTradingViewEnabledAsync() {
        // A forced setting answers true without waiting for the features.
        return getClient().getSettings().isTradingViewForced() ? CompletableFuture.completedFuture(true) : fetchFeatureEnabled(TRADING_VIEW_KEY);
    }

    /**
     * @return true if complete and enabled for current user, false otherwise.
     */
    public Boolean isSearchableNewsEnabled() {
        return getCompletedFlag(SEARCHABLE_NEWS_KEY);
    }

    public boolean isShow2020AdsEnabled() {
        return getCompletedFlag(SHOW_2020_ADS_KEY);
    }

    /**
     * Never waits: it builds a new chain on each call and returns that chain's value only if it
     * has already finished normally. Before the features load, the answer is false.
     */
    private Boolean getCompletedFlag(String key) {
        CompletableFuture<Boolean> searchableNewsFuture = fetchFeatureEnabled(key);
        if (searchableNewsFuture.isDone() && !searchableNewsFuture.isCompletedExceptionally()) {
            return searchableNewsFuture.join();
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Get the status synchronously.
     */
    public boolean isFractionsAdAllowed(String account) {
        // With a null guard the feature must be on, and then must either list no accounts or be
        // available for this account. Example: empty accounts allow any account; {"U1": 0} with
        // hasMore true refuses "U1" but allows "U2".
        String[] guard = getGuard();
        ABFeature fractionsFeature = getFeature(FRACTIONS_AD_KEY);
        if (guard == null && fractionsFeature == null) {
            return false;
        }
        boolean isOn = fractionsFeature.isOn();
        if (guard != null) {
            return isOn;
        }
        if (isOn) {
            boolean ifNoAccountsProvided = fractionsFeature.getAccounts().isEmpty();
            if(ifNoAccountsProvided) {
                return true;
            }
            boolean availableForAccount = fractionsFeature.isAvailableFor(account);
            if (availableForAccount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isFractionsAdAllowed, applied to the CONTACT_US_2 feature.
     */
    public boolean isContactUsAllowed(String account) {
        String[] guard = getGuard();
        ABFeature contactUsFeature = getFeature(CONTACT_US_KEY);
        if (guard == null && contactUsFeature == null) {
            return false;
        }
        boolean isOn = contactUsFeature.isOn();
        if (guard != null) {
            return isOn;
        }
        if (isOn) {
            boolean ifNoAccountsProvided = contactUsFeature.getAccounts().isEmpty();
            if(ifNoAccountsProvided) {
                return true;
            }
            boolean availableForAccount = contactUsFeature.isAvailableFor(account);
            if (availableForAccount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps any failure of the asynchronous lookup to false.
     */
    private static Boolean onFetchError(Throwable e) {
        return false;
    }

    private static ABFeature lookupFeature(String featureId, Map<String, ABFeature> map) {
        return map.get(featureId);
    }

    /**
     * Static, so one call changes the branches taken by ABFeature, this class and
     * ABFeatureResponseHandler.
     */
    public static void setGuard(String[] newGuard) {
        guardFlags = newGuard;
    }

    public static String[] getGuard() {
        return guardFlags;
    }
}

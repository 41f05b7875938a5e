/*
 * Keeps the product universe: a map of ProductGroups by key, held in the client's default universe
 * setting, plus two flags saying whether any group covers options or futures. ensureLoaded sends a
 * UniverseRequest and returns a future. loadProducts completes that future after it parses the
 * response fields, carries enabled states over from the previous map, and stores the new map with
 * its time and sync marker. Without flow keys, the membership checks look up local symbols in that
 * map and let a null or "NONE" symbol through. The logon listener registered in the constructor
 * drives reloads through the static package helpers.
 */
package feature.productuniverse;

import feature.exchangegroup.ExchangeGroup;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import jclient.AppContext;
import jclient.selectmenu.ContractGroup;

import jfix.ContractInfoSimple;
import jfix.FieldIterator;
import jfix.FixField;
import jfix.InstrumentType;
import jfix.ProxyMessage;
import jfix.UniverseRequest;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

public class ProductUniverseManager {

    private static final String PATH_SEPARATOR = "/";
    private static final long TEN_DAYS_MILLIS = 864000000L;
    /**
     * Local symbol that isNoneKey treats like null, exempting a contract from universe lookups.
     */
    private static final String NONE_MARKER = "NONE";
    /**
     * Key of the one group that applyEntry may switch on for a new universe, based on the USSTK
     * exchange-group preferences.
     */
    public static final String US_STK_GROUP = "US/STK";
    private final AppContext client;
    /**
     * Starts true until a logon or load finds whether any group lists OPTION; isUniverseActive
     * needs it when no flow keys are set.
     */
    private boolean universeEnabled = true;
    /**
     * Starts true until a logon or load finds whether any group lists FUTURE; isGroupsActive needs
     * it when no flow keys are set.
     */
    private boolean groupsEnabled = true;
    /**
     * The pending load; it is replaced only when no unfinished one exists, and loadProducts
     * completes it.
     */
    private CompletableFuture<Void> loadFuture;
    /**
     * Latest marker from the logon session, copied into the setting on each load.
     */
    private String syncMarker;

    public boolean isEnabled() {
        // alternate control flow once flow keys are set
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        final boolean enabled = client.getSettings().getDefaultUniverseSetting().isProductUniverseEnabled();

        // Without flow keys, the feature also needs an active login session, so the user setting
        // alone does not turn it on.
        if (!altFlow) {
            if (!enabled) {
                return false;
            }

            if (!hasSession()) {
                return false;
            }

            return true;
        }

        return enabled;
    }

    private boolean hasSession() {
        return client.getLoginSession().isActive();
    }

    public boolean isUniverseActive() {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        // Without flow keys, this also needs the OPTION flag, as last computed by the listener or
        // by loadProducts.
        return isEnabled() && (altFlow || universeEnabled);
    }

    public boolean isGroupsActive() {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        return isEnabled() && (altFlow || groupsEnabled);
    }

    /**
     * Every lookup reads the map through the setting on each call, so a map replaced by
     * loadProducts is seen at once.
     */
    private DefaultUniverseMap currentUniverseMap() {
        return client.getSettings().getDefaultUniverseSetting().getUniverseMap();
    }

    /** The product groups of the universe by key, e.g. "US/STK"; read only. */
    public Map<String, ProductGroup> getGroups() {
        // The view rejects writes but reads through to the map that was current when the view was
        // made.
        return java.util.Collections.unmodifiableMap(currentUniverseMap());
    }

    public ProductUniverseManager(AppContext client) {
        this.client = client;
        // The listener keeps a reference to this manager, so it can refresh it from the first
        // logon onward.
        this.client.addLogonListener(new ProductUniverseListener(this, client));
    }

    /** Same as ensureLoaded(): asks for the stored universe; null when it can't be asked now. */
    public CompletableFuture<Void> load() {
        return ensureLoaded();
    }

    public CompletableFuture<Void> ensureLoaded() {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        final boolean sessionReady = hasSession();

        // Without flow keys, no request is sent and null is returned when there is no active
        // session or the client is offline, so callers must handle null.
        if (altFlow ? sessionReady : !sessionReady || client.isOffline()) {
            return null;
        }

        final CompletableFuture<Void> tmp = loadFuture;
        if (!altFlow) {
            // An unfinished load is shared, so repeated calls send no duplicate request. A
            // finished or absent future is replaced by a fresh one before sending.
            if (tmp != null && !tmp.isDone()) {
                return loadFuture;
            }
            loadFuture = new CompletableFuture<>();
        }
        // The future is created before the send, so loadProducts has one to complete when the
        // response is handled.
        client.getConnection().send(new UniverseRequest(AccountSpec.DEFAULT));

        return loadFuture;
    }

    public void loadProducts(ProxyMessage message) {

        // A fresh map is built on each call, so groups missing from the response drop out of the
        // universe.
        final DefaultUniverseMap mapSrc = new DefaultUniverseMap();
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        String key = null;
        String name = null;
        List<String> path = new ArrayList<>();
        // These locals carry state across fields. Key, name and path reset at each 8179 but limit
        // does not, so a group without an 8181 takes the previous group's limit, or
        // Integer.MAX_VALUE for the first group.
        int limit = Integer.MAX_VALUE;

        String body = message.getBody();
        final FieldIterator it = new FieldIterator(body);
        while (it.hasNext()) {

            final FixField field = it.next();

            if (altFlow) {
                if (field.getTag() == 8179) {
                    name = field.getValue();
                    if (StringUtils.isNotEmpty(key)) {
                        mapSrc.put(key, new ProductGroup(key, name, path, limit, false));
                    }
                }
                break;
            }

            // 8179 starts a group, 167 carries its path, 8181 its limit and 8182 its name
            if (field.getTag() == 8179) {
                key = field.getValue();
                name = null;
                path.clear();
                continue;
            }
            if (field.getTag() == 167) {
                splitPathInto(field.getValue(), path);
                continue;
            }
            if (field.getTag() == 8181) {
                limit = field.getIntValue();
                continue;
            }
            if (field.getTag() != 8182) {
                continue;
            }

            // A group is stored only at its 8182 field, and only when key, name and path are
            // non-empty and limit passes StringUtils.isValid. For example, 8179=US/STK,
            // 167=US/STK, 8182=US Stocks gives key US/STK with path [US, STK]. Under Map.put, a
            // repeated key keeps the later group.
            name = field.getValue();

            if (!StringUtils.isNotEmpty(key)) {
                continue;
            }

            if (!StringUtils.isNotEmpty(name)) {
                continue;
            }

            if (CollectionUtils2.isEmpty(path)) {
                continue;
            }

            if (!StringUtils.isValid(limit)) {
                continue;
            }

            mapSrc.put(key, new ProductGroup(key, name, path, limit, false));
        }

        final DefaultUniverseSetting setting = client.getSettings().getDefaultUniverseSetting();

        // Enabled states are copied from the old map into the new groups before the new map
        // replaces it; swapping these two lines would read the new map as the old one.
        applyUniverseMap(mapSrc, setting.getUniverseMap());
        setting.setUniverseMap(mapSrc);
        setting.setLastUpdateTime(System.currentTimeMillis());
        setting.setSyncMarker(syncMarker);

        // The flags are recomputed after the swap, so they describe the map just stored.
        universeEnabled = containsProductType(InstrumentType.OPTION);
        groupsEnabled = containsProductType(InstrumentType.FUTURE);

        // Without flow keys, the pending future from ensureLoaded is completed here; a response
        // with no pending future has nothing to complete.
        if (altFlow || loadFuture != null) {
            final boolean done = loadFuture.isDone();
            if (!altFlow && !done) {
                loadFuture.complete(null);
            }
        }

        if (StringUtils.shouldLockFlow()) {
            ProductGroup.setFlowKeys(new StringUtils[5]);
        }
    }

    private void applyUniverseMap(DefaultUniverseMap mapSrc, DefaultUniverseMap mapDst) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        // Without flow keys, a new install or a filter with no universe keeps the groups exactly
        // as loadProducts built them.
        if (!altFlow && client.isNewInstall()) {
            return;
        }
        final ProductUniverseFilter filter = client.getFeatures().getProductUniverseFilter();
        final ProductUniverse productUniverse = filter.getUniverse();
        if (!altFlow && productUniverse == null) {
            return;
        }
        final Map<ExchangeGroup, ProductPreferences> exchangeGroupMap = productUniverse.getGroupPreferences();

        // Each new group gets its enabled state from applyEntry; mapDst is the previous map and is
        // only read.
        mapSrc.entrySet().forEach(productGroupEntry -> applyEntry(mapDst, filter, exchangeGroupMap, productGroupEntry));
    }

    private boolean allGroupsEnabled(DefaultUniverseMap products) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        // Without flow keys, an empty map counts as not all enabled, so allMatch's true result on
        // an empty stream never switches on the groups of a first universe.
        return (altFlow || !products.isEmpty()) && products.values().stream().allMatch(ProductUniverseManager::isGroupOn);
    }

    /**
     * Without flow keys, this is true as soon as one group lists the type; an empty map gives
     * false.
     */
    private boolean containsProductType(InstrumentType instrumentType) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        boolean groupsEnabled = false;

        for (ProductGroup product : currentUniverseMap().values()) {
            final boolean contains = product.getInstrumentTypes().contains(instrumentType);
            if (altFlow) {
                return contains;
            }
            if (contains) {
                groupsEnabled = true;
                break;
            }
        }

        return groupsEnabled;
    }

    public boolean isUniverseMember(ContractGroup contractGroup) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        if (!altFlow && isEnabled()) {
            // A contract passes when the feature is off, when its local symbol is null or NONE, or
            // when that symbol is a key of the current universe map.
            if (!isNoneKey(contractGroup.getLocalSymbol()) && !currentUniverseMap().containsKey(contractGroup.getLocalSymbol())) {
                return false;
            }
        }

        return !altFlow || isEnabled();
    }

    /**
     * Same rule as isUniverseMember, applied to a derivative cache entry's local symbol.
     */
    public boolean containsAccount(DerivativeCacheEntry derivativeCacheEntry) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        if (!altFlow && isEnabled()) {
            if (!isNoneKey(derivativeCacheEntry.getLocalSymbol()) && !currentUniverseMap().containsKey(derivativeCacheEntry.getLocalSymbol())) {
                return false;
            }
        }

        return !altFlow || isEnabled();
    }

    /**
     * The order check and the item check differ only in where the local symbol comes from.
     */
    public boolean isEnabledForOrder(ContractInfoSimple contractInfoSimple, boolean includeAll) {
        return isGroupEnabled(contractInfoSimple.getLocalSymbol(), includeAll);
    }

    public boolean isEnabledForItem(ContractGroup contractGroup, boolean includeAccount) {
        return isGroupEnabled(contractGroup.getLocalSymbol(), includeAccount);
    }

    /**
     * includeAll requires the group to exist and be enabled; otherwise the key only has to be
     * present. For example, a disabled group US/STK gives true with includeAll false and false
     * with includeAll true.
     */
    public boolean isGroupEnabled(String na, boolean includeAll) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        if (!altFlow && this.isEnabled()) {
            if (isNoneKey(na)) {
                return true;
            }
            if (includeAll) {
                final ProductGroup productGroup = currentUniverseMap().get(na);
                return (productGroup != null) && productGroup.isEnabled();
            }
            return currentUniverseMap().containsKey(na);
        }

        return !altFlow || this.isEnabled();
    }

    public static boolean isNoneKey(String key) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        return altFlow ? key.equals(key) : key == null || NONE_MARKER.equals(key);
    }

    /**
     * Appends rather than replaces, and loadProducts clears the list only at 8179, so two 167
     * fields for one group join their segments. String.split drops trailing empties, so "US/STK/"
     * gives [US, STK].
     */
    private static void splitPathInto(String rootTag, List<String> groupPath) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        for (String elem : rootTag.split(PATH_SEPARATOR)) {
            groupPath.add(elem);
            if (altFlow) {
                break;
            }
        }
    }

    /**
     * Without flow keys, returns the only enabled group, or null when none or more than one is
     * enabled.
     */
    public ProductGroup findSingleGroup() {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        final List<ProductGroup> activeGroups = currentUniverseMap().values().stream()
                .filter(ProductUniverseManager::isGroupActive)
                .collect(Collectors.toList());
        return altFlow ? (ProductGroup) (Object) activeGroups : activeGroups.size() != 1 ? null : activeGroups.get(0);
    }

    private static boolean isGroupActive(ProductGroup g) {
        return g.isEnabled();
    }

    private static boolean isGroupOn(ProductGroup v) {
        return v.isEnabled();
    }

    private void applyEntry(DefaultUniverseMap mapDst, ProductUniverseFilter filter, Map<ExchangeGroup, ProductPreferences> exchangeGroupMap, Map.Entry<String, ProductGroup> productGroupEntry) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        // The previous map is looked up by the new group's own key rather than by the entry key.
        final String key = productGroupEntry.getValue().getKey();
        final ProductGroup productGroupSrc = mapDst.get(key);

        if (altFlow) {
            productGroupSrc.setEnabled(productGroupSrc.isEnabled());
            return;
        }

        boolean status;

        // Without flow keys, a group new to this load is enabled only if the group filter is
        // active and the previous map had at least one group, all of them enabled. A group already
        // known keeps its former state.
        if (productGroupSrc == null) {

            status = filter.isGroupFilterActive() && allGroupsEnabled(mapDst);

            // a new US/STK group is enabled when the US stock exchange group selects stocks only
            if (key.equals(US_STK_GROUP)) {
                final Optional<ExchangeGroup> optionalGroupKey = exchangeGroupMap.keySet().stream()
                        .filter(ProductUniverseManager::isUsStkGroup).findFirst();
                if (optionalGroupKey.isPresent()) {
                    final ProductPreferences preferences = exchangeGroupMap.get(optionalGroupKey.get());
                    // If STOCKS is selected together with any of OPTIONS, FUTURES, WARRANTS or
                    // BONDS, status stays as computed above.
                    if (preferences.isSelected(Product.STOCKS) && !preferences.isSelected(Product.OPTIONS)
                            && !preferences.isSelected(Product.FUTURES) && !preferences.isSelected(Product.WARRANTS)
                            && !preferences.isSelected(Product.BONDS)) {
                        status = true;
                    }
                }
            }

        } else {
            status = productGroupSrc.isEnabled();
        }

        final ProductGroup effectiveProductGroup = productGroupEntry.getValue();
        // The state is set on the new map's group, which loadProducts then stores.
        effectiveProductGroup.setEnabled(status);
    }

    private static boolean isUsStkGroup(ExchangeGroup exchangeGroup) {
        return exchangeGroup.getId().equals("USSTK");
    }

    /**
     * These package-level accessors let ProductUniverseListener read and set the private state;
     * each setter returns the value it assigned.
     */
    static boolean isSessionReady(ProductUniverseManager productUniverseManager) {
        return productUniverseManager.hasSession();
    }

    static AppContext getClient(ProductUniverseManager productUniverseManager) {
        return productUniverseManager.client;
    }

    static boolean setUniverseEnabled(ProductUniverseManager productUniverseManager, boolean enabled) {
        return productUniverseManager.universeEnabled = enabled;
    }

    static boolean checkProductType(ProductUniverseManager productUniverseManager, InstrumentType productType) {
        return productUniverseManager.containsProductType(productType);
    }

    static boolean setGroupsEnabled(ProductUniverseManager productUniverseManager, boolean enabled) {
        return productUniverseManager.groupsEnabled = enabled;
    }

    static String setSyncMarker(ProductUniverseManager productUniverseManager, String syncMarker) {
        return productUniverseManager.syncMarker = syncMarker;
    }

    static String getSyncMarker(ProductUniverseManager productUniverseManager) {
        return productUniverseManager.syncMarker;
    }
}

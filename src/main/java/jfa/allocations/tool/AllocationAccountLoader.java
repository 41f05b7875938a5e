/*
 * Tracks account information for each subscribed partition, keeps one account summary subscription
 * open, and works out a base currency shared by the accounts. subscribe registers a partition
 * source and listener, and reuses or creates that partition's AccountInfo. It records partitions
 * not yet loaded as pending, then starts the summary request. loadAccounts settles the base
 * currency only once every AccountInfo is loaded; without a common currency it first asks the
 * currency manager for the group's base currency. unsubscribe reverses the subscription state.
 * Package-level static methods that take the loader expose its private state and steps.
 */
package jfa.allocations.tool;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.DestinationTreeModel;
import feature.partitions.PartitionSource;
import feature.partitions.PortfolioPartitionMgr;
import feature.partitions.Model2;
import feature.pnl.DailyPnLManager;

import jalrotor.AccountAdapter;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import talrenex.ChameleonGroup;

import jfix.FixComponent;
import jfix.FixSummaryRequest;

import jutils.StringUtils;

class AllocationAccountLoader {
    /**
     * Prefix of base currency request keys, which take the form "AOT_" plus the next FIX request
     * id.
     */
    private static final String aotPrefix = "AOT";
    final AllocationToolSupport context;
    private final Map<Model2, PartitionSource> portfolioPartitions;
    private final Map<Model2, DestinationTreeModel> partitionListeners;
    private final Map<Model2, AccountInfo> accountInfos;
    /**
     * Plain HashSet of partitions whose AccountInfo was not yet loaded at subscribe time;
     * loadAccounts clears it once it completes.
     */
    private final Set<Model2> pendingAccounts;
    /**
     * Key of the outstanding group base currency request, or null when none is pending.
     */
    private String requestKey;
    /**
     * Set only by buildAccountRequest's non-group path; loadAccounts passes it to the base
     * currency request.
     */
    private AccountSpec accountSpec;
    private String baseCurrency;
    private boolean loaded;
    private AccountAdapter accountCallback;
    /**
     * Active summary request; when flow flags are set, startRequest sends nothing new while this
     * is non-null.
     */
    private FixSummaryRequest accountRequest;
    /**
     * Send time of the latest summary request, used for the elapsed time logged by loadAccounts.
     */
    private long startTimeMillis;
    private static final String allocOrderWindowKey = "ALLOCORDWIN";

    public AllocationAccountLoader(AllocationToolSupport context) {
        this.context = context;
        this.portfolioPartitions = new ConcurrentHashMap<>();
        this.partitionListeners = new ConcurrentHashMap<>();
        this.accountInfos = new ConcurrentHashMap<>();
        this.pendingAccounts = new HashSet<>();
    }

    private PortfolioPartitionMgr getPortfolioPartitionMgr() {
        // Looks the manager up by service name; the cast fails with ClassCastException if another
        // type is registered under it.
        return (PortfolioPartitionMgr) AllocationToolSupport.getApplication(context).getServices()
                .getService("PortfolioPartitionMgr");
    }

    public void subscribe(Model2 partition) {
        PortfolioPartitionMgr portfolioPartitionMgr = getPortfolioPartitionMgr();
        ComboPositionAggregation noneAggregation = ComboPositionAggregation.NONE;
        // The source request is filtered by the window's current account filter.
        FixRequestEntry requestEntry = new FixRequestEntry(AllocationToolSupport.getWindow(context).getAccountFilter());
        PartitionSource partitionSource = portfolioPartitionMgr.getPartitionSource(partition, noneAggregation, requestEntry);
        AccountPartitionListener listener = new AccountPartitionListener(this);
        // put replaces any source and listener stored earlier for the same partition.
        portfolioPartitions.put(partition, partitionSource);
        partitionListeners.put(partition, listener);

        // AccountInfo is taken from this loader's map first, then from the support's cache, and
        // only then newly created.
        AccountInfo accountInfo = accountInfos.get(partition);
        if (accountInfo == null) {
            // Reuse cached account info when the support holds one for this partition
            Map cachedInfos = AllocationToolSupport.getAccountInfoCache(context);
            if (cachedInfos != null && cachedInfos.containsKey(partition)) {
                accountInfo = (AccountInfo) cachedInfos.get(partition);
            }
            if (accountInfo == null) {
                accountInfo = new AccountInfo(context);
            }
            // Another caller may have stored an entry in the meantime; keep the mapped one so
            // every user of this partition shares the same AccountInfo.
            AccountInfo existing = accountInfos.putIfAbsent(partition, accountInfo);
            if (existing != null) {
                accountInfo = existing;
            }
        }
        boolean loaded = accountInfo.isLoaded();
        if (!loaded) {
            pendingAccounts.add(partition);
        }

        // The listener is attached before the request starts.
        partitionSource.addListener(listener);
        startRequest();

        // Daily PnL is requested only when the setting is on and the support is not a core group.
        if (AllocationToolSupport.getApplication(context).getSettings().isDailyPnlEnabled()
                && !AllocationToolSupport.isCoreGroup(context)) {
            DailyPnLManager.requestPnl(AllocationToolSupport.getApplication(context), partition.getId(),
                    AllocationToolSupport.getApplication(context).getUser().getName(), false);
        }
        final boolean flowStateReady = StringUtils.hasFlowState();
        // Installs a one-element int array as flow flags; getFlowFlags is checked against null
        // throughout this class.
        if (!flowStateReady) {
            AllocationToolFilter$FilterType.setFlowFlags(new int[1]);
        }
    }

    /**
     * Returns null for a partition that is not subscribed, and for every partition after
     * unsubscribe.
     */
    static AccountInfo accountInfoOf(AllocationAccountLoader allocationAccountLoader, Model2 partition) {
        return allocationAccountLoader.getAccountInfo(partition);
    }

    private FixSummaryRequest buildAccountRequest() {
        final int[] flags = AllocationToolFilter$FilterType.getFlowFlags();
        final String[] accountTags = new String[]{"NetLiquidation", "BuyingPower", "TotalCashValue"};
        if (flags != null) {
            // A group allocation sends a ChameleonGroup of all support accounts and returns
            // without updating accountSpec. This path is taken only when flow flags are set.
            if (AllocationToolSupport.isGroupAllocation(context)) {
                ChameleonGroup chameleonGroup = new ChameleonGroup("", "", "", AllocationToolSupport.getAccounts(context), "");
                return new FixSummaryRequest(chameleonGroup, accountTags, allocOrderWindowKey,
                        AllocationToolSupport.getWindow(context).getWindowId());
            }
        }

        AccountSpec spec = AllocationToolSupport.getSelectedAccountSpec(context);
        // With flow flags set, an invalid selected spec falls back to AccountSpec.DEFAULT; a core
        // group also adds the "Core" qualifier.
        if (flags != null) {
            spec = spec.isValid() ? AllocationToolSupport.getSelectedAccountSpec(context) : AccountSpec.DEFAULT;
        }
        accountSpec = spec;
        return new FixSummaryRequest(accountSpec, accountTags, AllocationToolSupport.isCoreGroup(context) ? "Core" : "",
                allocOrderWindowKey, AllocationToolSupport.getWindow(context).getWindowId());
    }

    // Starts the account summary request; does nothing while a request is already active
    public void startRequest() {
        final int[] flags = AllocationToolFilter$FilterType.getFlowFlags();
        // The already-active guard applies only when flow flags are set. Otherwise each call
        // builds and sends a new request and replaces accountRequest and accountCallback.
        if (flags != null) {
            if (accountRequest != null) {
                return;
            }
        }
        FixSummaryRequest accountRequest = buildAccountRequest();
        final Set symbols = context.getSymbols();
        accountCallback = new AccountCallback(this, accountRequest, symbols);
        this.accountRequest = accountRequest;
        // The callback is registered before the request is sent, so it is in place for replies;
        // setSubscribe(true) keeps updates flowing until unsubscribe sends the same request with
        // false.
        AllocationToolSupport.getApplication(context).getAccountDataManager().addListener(accountCallback);
        accountRequest.setSubscribe(true);
        AllocationToolSupport.getApplication(context).send(accountRequest);
        startTimeMillis = System.currentTimeMillis();
    }

    private void releaseRequestKey() {
        // When flow flags are null, the key is cleared without cancelling anything at the currency
        // manager.
        final int[] flags = AllocationToolFilter$FilterType.getFlowFlags();
        if (flags != null) {
            final String requestKey = this.requestKey;
            if (requestKey == null) {
                return;
            } else {
                AllocationToolSupport.getApplication(context).getCurrencyManager().cancelRequest(requestKey);
            }
        }
        this.requestKey = null;
    }

    private void loadAccounts() {
        final int[] flags = AllocationToolFilter$FilterType.getFlowFlags();
        // Once set, loaded stays true until unsubscribe resets it, so later calls return
        // immediately.
        if (loaded) {
            return;
        }
        String accBaseCurrency = null;
        // Works on a snapshot of the map values, so entries added during the loop are not seen.
        final List<AccountInfo> allAccounts = new ArrayList<>();
        allAccounts.addAll(accountInfos.values());
        for (AccountInfo accountInfo : allAccounts) {
            // With flow flags set, the first account's currency becomes the candidate, and any
            // mismatch sets it to EMPTY, where it stays. For example USD, USD, EUR ends as EMPTY.
            // Any account not yet loaded ends the call early.
            if (flags != null) {
                if (accBaseCurrency == null) {
                    accBaseCurrency = AccountInfo.currencyOf(accountInfo);
                }
            }
            boolean e = StringUtils.areEqual(accBaseCurrency, AccountInfo.currencyOf(accountInfo));
            if (flags != null) {
                if (!e) {
                    accBaseCurrency = StringUtils.EMPTY;
                }
                e = accountInfo.isLoaded();
            }
            if (!e) {
                return;
            }
        }
        // Without accounts to compare, use the default base currency; otherwise the accounts' common one
        if (AllocationToolSupport.getAccounts(context).isEmpty() || allAccounts.isEmpty()) {
            this.baseCurrency = AllocationToolSupport.getDefaultBaseCurrency(context);
        } else if (StringUtils.isNotEmpty(accBaseCurrency)) {
            this.baseCurrency = accBaseCurrency;
        }
        boolean e = StringUtils.isEmpty(baseCurrency);
        if (flags != null) {
            // Returns without setting loaded, so a later call repeats the whole check once a base
            // currency is known.
            if (e) {
                // No common base currency: ask for the group's base currency once
                if (flags != null) {
                    // Only one group base currency request is made at a time; it stays outstanding
                    // until releaseRequestKey clears the key.
                    if (requestKey != null) {
                        return;
                    }
                }

                requestKey = aotPrefix + "_" + FixComponent.nextRequestId();
                final List<String> listOfAccounts = new ArrayList<>(AllocationToolSupport.getAccounts(context));
                AllocationToolSupport.getApplication(context).getCurrencyManager().requestBaseCurrency(requestKey, accountSpec, false,
                        true, false, listOfAccounts);
                AllocationToolSupport.getLogger().info("AOT Loading: requesting group base currency: listOfAccounts.size():{}"
                        , listOfAccounts.size());
                return;
            }
            e = StringUtils.areEqual(this.baseCurrency, AllocationToolSupport.getDefaultBaseCurrency(context));
        }

        // Flags a changed base currency when the settled one differs from the default, for example
        // EUR when the default is USD.
        if (flags != null) {
            if (!e) {
                AllocationToolSupport.setBaseCurrencyChanged(context, true);
            }
        }

        // Every account is compared; a single mismatch sets the mixed flag, and nothing here
        // resets it.
        for (AccountInfo entry : allAccounts) {
            e = StringUtils.areEqual(baseCurrency, AccountInfo.currencyOf(entry));
            if (flags != null) {
                if (!e) {
                    AllocationToolSupport.setMixedCurrencies(context, true);
                }
            }
        }
        // Marks loading done, so later calls return at once, and logs the time since the summary
        // request was sent.
        loaded = true;
        pendingAccounts.clear();
        AllocationToolSupport.getLogger().info("AccountInfoRequest took time : {}"
                , (System.currentTimeMillis() - startTimeMillis));
    }

    public void unsubscribe() {
        final int[] flags = AllocationToolFilter$FilterType.getFlowFlags();
        // Removes each source's listener by looking up its partition in partitionListeners.
        for (PartitionSource partitionSource : portfolioPartitions.values()) {
            partitionSource.removeListener(partitionListeners.get(partitionSource.getPartition()), true);
        }

        // With flow flags set, the same request object is resent with subscribe off, and any
        // pending currency request is cancelled. When flags are null, only listener removal and
        // the reset below happen.
        if (flags != null) {
            if (accountRequest != null) {
                accountRequest.setSubscribe(false);
                AllocationToolSupport.getApplication(context).send(accountRequest);
                accountRequest = null;
            }
            releaseRequestKey();
        }

        if (flags != null) {
            if (accountCallback != null) {
                AllocationToolSupport.getApplication(context).getAccountDataManager().removeListener(accountCallback);
                accountCallback = null;
            }
            partitionListeners.clear();
            portfolioPartitions.clear();
        }
        // Account entries are always dropped and loaded is reset; pendingAccounts is left as it
        // was.
        accountInfos.clear();
        loaded = false;
    }

    private AccountInfo getAccountInfo(Model2 partition) {
        return accountInfos.get(partition);
    }

    /**
     * Returns the live map, so callers see and change this loader's entries.
     */
    static Map getAccountInfos(AllocationAccountLoader allocationAccountLoader) {
        return allocationAccountLoader.accountInfos;
    }

    static String getBaseCurrency(AllocationAccountLoader allocationAccountLoader) {
        return allocationAccountLoader.baseCurrency;
    }

    /**
     * Returns the value just stored.
     */
    static String setBaseCurrency(AllocationAccountLoader allocationAccountLoader, String string) {
        return allocationAccountLoader.baseCurrency = string;
    }

    static void triggerLoadAccounts(AllocationAccountLoader allocationAccountLoader) {
        allocationAccountLoader.loadAccounts();
    }

    /**
     * Returns the live set, not a copy.
     */
    static Set getPendingAccounts(AllocationAccountLoader allocationAccountLoader) {
        return allocationAccountLoader.pendingAccounts;
    }

    static boolean isLoaded(AllocationAccountLoader allocationAccountLoader) {
        return allocationAccountLoader.loaded;
    }

    static String getRequestKey(AllocationAccountLoader allocationAccountLoader) {
        return allocationAccountLoader.requestKey;
    }

    static AccountSpec getAccountSpec(AllocationAccountLoader allocationAccountLoader) {
        return allocationAccountLoader.accountSpec;
    }

    static void releaseRequest(AllocationAccountLoader allocationAccountLoader) {
        allocationAccountLoader.releaseRequestKey();
    }
}

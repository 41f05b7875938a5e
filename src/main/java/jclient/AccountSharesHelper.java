/*
 * Static helpers for the account shares view. They pick a context type from the current selection,
 * map a context plus position flags to a tag, and list the account specs each context covers. They
 * also fetch data from the client context's FIX service through CompletableFutures, whose
 * callbacks fill shared collections. contextTypeOf and collectAccounts decide which accounts
 * matter, while fetchAccounts and loadNetLiquidation send the requests. Every helper reads the
 * client context singleton at call time.
 */
package jclient;

import feature.partitions.ui.PortfolioPartitionPage$PartitionMode;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import jclient.AccountSharesFrame.ContextType;

import portfolio.view.ViewType;

import trader.common.tag.Tags;
import trader.common.tag.Tag;

public class AccountSharesHelper
{

    private static final ClientContext getContext()
    {
        return ClientContext.getInstance();
    }

    /**
     * True only when FIX contract info exists for the account and reports allocations; an unknown
     * account counts as having no position.
     */
    static boolean hasOpenPosition(String account)
    {
        final jfix.ContractInfo2 cInfo = getContext().getFixService().findInfo(account);
        if (cInfo == null)
        {
            return false;
        }
        final boolean hasAllocations = cInfo.hasAllocations();
        if (hasAllocations)
        {
            return true;
        }
        return false;
    }

    /**
     * Picks a tag from the context, then applies the position rule below. Example:
     * GROUPED_BY_MODELS with no open position, model allocations and independent only gives
     * MODEL_SHARES first, then MIXED_SHARES. With no open position and no model allocations the
     * result is null whatever the context.
     */
    static Tag tagFor(ContextType context, boolean hasOpenPosition, boolean hasModelAllocations, boolean hasIndependentOnly)
    {
        Tag toReturn = null;
        switch (context)
        {
        case WHOLE_U_ACCOUNT:
            toReturn = Tags.WHOLE_ACCOUNT_SHARES;
            break;
        case GROUPED_BY_MODELS:
            // Model shares are chosen only when both independent-only and model allocations hold;
            // every other case gives grouped shares.
            toReturn = hasIndependentOnly ? (hasModelAllocations ? Tags.MODEL_SHARES : Tags.GROUPED_SHARES) : Tags.GROUPED_SHARES;
            break;
        case INDEPENDENT_ONLY:
            toReturn = (hasIndependentOnly) ? Tags.INDEPENDENT_SHARES : Tags.NO_INDEPENDENT_SHARES;
            break;
        case PARTITION_MODELS:
            toReturn = Tags.PARTITION_SHARES;
            break;
        }
        // An open position keeps the context tag; otherwise model allocations decide
        toReturn = hasOpenPosition ? toReturn :
                (hasModelAllocations ? (hasIndependentOnly ? Tags.MIXED_SHARES : toReturn) : null);
        return toReturn;
    }

    static void loadNetLiquidation(AccountSpec suggested, Contract2 current, Set<String> accounts, final CurrencyDataResult result)
    {
        // An empty contract returns before any request is sent, and the result callback is then
        // never called.
        if (Contract2.isEmpty(current))
        {
            return;
        }
        // The suggested spec is queried only when it is specified, is not an aggregate, and the
        // context does not force the default account.
        boolean useSpec = suggested.isSpecified() && !suggested.isAggregate() && !getContext().useDefaultAccount();
        final AccountSpec expected = useSpec ? suggested : AccountSpec.DEFAULT;
        final String fixCurrencyKey = "NetLiquidation";
        final String[] group = new String[]
        {
                fixCurrencyKey
        };
        // One map is shared by all per-account handlers; a concurrent map lets them put entries
        // from other threads.
        final Map expectedMap = new ConcurrentHashMap<>();
        final List<CompletableFuture> futures = new ArrayList<CompletableFuture>();
        for (String item : accounts)
        {
            // Each account gets its own future, which its handler holds, so the combined future
            // waits for every account.
            CompletableFuture<Void> future = new CompletableFuture<Void>();
            final String account = item;
            final jfix.FixSummaryRequest request = new jfix.FixSummaryRequest(expected, group,
                    account, trader.order.OrderKind.DEFAULT);
            // The handler is registered before the request is sent, so it is in place when the
            // reply arrives.
            getContext().getFixService()
                    .addHandler(new DestinationTreeModel(request, future, group, account, expectedMap));
            futures.add(future);
            request.setActive(true);
            getContext().send(request);
        }
        // With an empty account set, allOf is already complete and the result receives an empty
        // position map at once.
        final CompletableFuture<Void> all = CompletableFuture
                .allOf(futures.toArray(new CompletableFuture[futures.size()]));
        all.whenComplete((result1, ex) -> deliver(expectedMap, result, result1, ex));
    }

    /**
     * Derives the context only for selections whose source is a CustomTable; any other source
     * gives null. The page type gives a first guess, the portfolio view type overrides it, and the
     * selected row can then switch it to PARTITION_MODELS.
     */
    public static AccountSharesFrame.ContextType contextTypeOf(pelbetec.selection.HotkeySelection2 selection)
    {
        final pelbetec.selection.SelectionSource item = selection.getScope().getSource();
        AccountSharesFrame.ContextType context = null;
        if (item instanceof CustomTable)
        {
            final BlotterComponent page = ((CustomTable) item).page();
            portfolio.PortfolioContext2 portfolioContext = null;
            // 1) Try resolve context from subpage
            if (page instanceof portfolio.PortfolioContext2)
            {
                portfolioContext = (portfolio.PortfolioContext2) page;
            } else if (page instanceof feature.activitymonitor.ui.ActivityMonitorPage)
            {
                final jcolumn.sort.SortKey sort = ((feature.activitymonitor.ui.ActivityMonitorPage) page).getSortKey();
                // A sort key of another type leaves the context null, and without a portfolio
                // context the method then returns null.
                if (sort instanceof portfolio.PortfolioSortKey)
                {
                    final portfolio.PortfolioSortKey specific = (portfolio.PortfolioSortKey) sort;
                    if (specific == portfolio.PortfolioSortKey.BY_MODEL)
                    {
                        context = ContextType.GROUPED_BY_MODELS;
                    } else
                    {
                        context = ContextType.WHOLE_U_ACCOUNT;
                    }
                }
            } else if ((Object) page instanceof feature.partitions.ui.PartitionTableModel)
            {
                portfolioContext = ((feature.partitions.ui.PartitionTableModel) (Object) page).getPortfolioContext();
                final PortfolioPartitionPage$PartitionMode mode = ((feature.partitions.ui.PartitionTableModel) (Object) page).getPartitionMode();
                // Position-based partitions group by models; universe-based and any other mode
                // count as the whole account.
                switch (mode)
                {
                case POSITION_BASED:
                    context = ContextType.GROUPED_BY_MODELS;
                    break;
                case UNIVERSE_BASED:
                default:
                    context = ContextType.WHOLE_U_ACCOUNT;
                }
            }
            // 2) Check the context mode in the portfolio context
            if (portfolioContext != null)
            {
                final portfolio.PortfolioView view = portfolioContext.getView();
                if (view != null)
                {
                    final ViewType type = portfolioContext.getView().getDefinition().getConfig().getViewType();
                    switch (type)
                    {
                    case INDEPENDENT_ONLY:
                        // Override prev value
                        context = ContextType.INDEPENDENT_ONLY;
                        break;
                    case ALL:
                    case INDEPENDENT:
                        context = ContextType.GROUPED_BY_MODELS;
                        break;
                    case WHOLE_U:
                    case DAY_TRADING:
                        context = ContextType.WHOLE_U_ACCOUNT;
                        break;
                    default:
                        break;
                    }
                    // View types not listed keep the earlier value, or fall back to the whole
                    // account when there was none.
                    if (context == null)
                    {
                        context = ContextType.WHOLE_U_ACCOUNT;
                    }
                }
            }
            // 3) Try resolve context from selectable cache
            if (context == null)
            {
                return context;
            }
            Object instrumentInfo = selection.getSelectedItem();
            // A row that carries no account spec keeps the context found so far.
            if (!(instrumentInfo instanceof ChangeableRow))
            {
                return context;
            }
            instrumentInfo = selection.getSelectedItem();
            final AccountSpec spec = ((ChangeableRow) instrumentInfo).getAccountSpec();
            if (AccountSpec.isEmpty(spec))
            {
                return context;
            }
            // A spec with a model, or an account whose FIX info shows allocations, switches to
            // PARTITION_MODELS; otherwise the earlier context stays.
            boolean hasPosition = spec.hasModel();
            if (hasPosition)
            {
                context = ContextType.PARTITION_MODELS;
            } else
            {
                final String account = spec.getAccount();
                hasPosition = hasOpenPosition(account);
                if (hasPosition)
                {
                    context = ContextType.PARTITION_MODELS;
                }
            }
        }
        return context;
    }

    /**
     * The returned future completes once SpecCollector has added the account's model specs and its
     * Core spec to specs.
     */
    static CompletableFuture<Void> fetchAccounts(String account, Set<AccountSpec> specs)
    {
        final CompletableFuture<Void> pFuture = new CompletableFuture<>();
        getContext().getFixService().getModels().requestModels(account, new SpecCollector(pFuture, specs, account));
        return pFuture;
    }

    /**
     * Builds the spec list for a context. Example: WHOLE_U_ACCOUNT with free {A} and managed {B}
     * gives A then B with no model, and INDEPENDENT_ONLY gives only A with model Core. A null or
     * other context gives an empty list, and duplicates are kept.
     */
    static ArrayList<AccountSpec> collectAccounts(ContextType context,
            Set<String> freeInstrumentAccounts,
            Set<String> managedStrategyInstrumentAccounts,
            Set<AccountSpec> masterAccounts,
            Set<AccountSpec> localAccounts)
    {
        final ArrayList<AccountSpec> list = new ArrayList<>();
        if (context == AccountSharesFrame.ContextType.WHOLE_U_ACCOUNT)
        {
            for (String iterator : freeInstrumentAccounts)
            {
                list.add(new AccountSpec(iterator));
            }
            for (String iterator : managedStrategyInstrumentAccounts)
            {
                list.add(new AccountSpec(iterator));
            }
        } else if (context == AccountSharesFrame.ContextType.INDEPENDENT_ONLY)
        {
            for (String iterator : freeInstrumentAccounts)
            {
                list.add(new AccountSpec(iterator, "Core"));
            }
        } else if (context == AccountSharesFrame.ContextType.PARTITION_MODELS)
        {
            list.addAll(localAccounts);
        } else if (context == AccountSharesFrame.ContextType.GROUPED_BY_MODELS)
        {
            // Master specs come before local ones.
            list.addAll(masterAccounts);
            list.addAll(localAccounts);
        }
        return list;
    }

    /**
     * Copies whatever entries were collected into a new PositionMap and passes it on, also when a
     * request ended with an exception.
     */
    private static void deliver(final Map expectedMap, final CurrencyDataResult result,
            Void result1, Throwable ex)
    {
        final PositionMap position = new PositionMap();
        position.putAll(expectedMap);
        result.execute(position);
    }

    static ClientContext getCurrentContext()
    {
        return getContext();
    }
}

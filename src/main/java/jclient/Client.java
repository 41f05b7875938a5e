/*
 * Shows, for one contract group, the positions a set of accounts hold, with long, short and net
 * totals and a market-value column per row. The constructor builds the layout and starts
 * refreshPositions. That either waits on a daily PnL load or goes to loadPositions, which picks
 * the accounts and resolves the group's contract once through dispatchCallback. It then fills an
 * AllocationTracker, shows it through scheduleRefresh and requests values that end in
 * updateMarketValues. requestHolder, callbackHandler, accounts and cachedSize are shared across
 * these steps. Nearly every step branches on ClientContext.isPrimaryFlow or isAlternateFlow.
 */
package jclient;

import feature.configure.AccountSpec2;
import feature.evrule.MouseHandler;
import feature.font.FontType;
import feature.group.GroupEvent;
import feature.group.GroupFrame;
import feature.group.GroupManager;
import feature.group.GroupSubscription;
import feature.pnl.DailyPnLManager;
import feature.pnl.DailyPnLMgr$IncludeMode;

import jalrotor.AccountListener;
import jalrotor.AccountSelectorPanel;
import jalrotor.AccountValueLoader;
import jalrotor.CurrencyConverter;
import jalrotor.def.AccountSpec;
import jalrotor.def.WMAccountSpec;
import jalrotor.models.AccountModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.record.KeepAlivePreference;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;

import ji18n.Language;

import jtable.basic.PageColumnModel;
import veldaren.StatusPanel;
import jutils.LoadingCache;
import jutils.PriceSnapshot;
import jutils.Quantity;
import jutils.ResultCollector;
import jutils.StringUtils;
import jutils.thread.LockedValue;
import talrenex.AccountTradingSummary;
import talrenex.AllocationTracker;
import talrenex.TradingSnapshot;
import jfix.ColumnFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.BalanceService;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.data.ContractCallback;
import trader.common.tag.Tag;
import trader.common.tag.TagButton;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;
import trader.order.OrderKind;
import trader.order.confirm.ValueField;

/**
 * A window to display positions in the
 * given account.
 */
public class Client extends GroupFrame implements GroupSubscription {

    /**
     * Passed to the frame superclass as the first title; buildLayout replaces it with the group
     * name followed by the translated "Account_Positions".
     */
    public static final String TITLE = "Account Shares Window";

    private static final Logger logger = LogManager.getLogger(Client.class.getSimpleName());

    /**
     * The value before the increment, as a string, is passed to the superclass as the window's
     * key, so the first window gets "0".
     */
    private static volatile int windowCount = 0;
    /** The main frame of the session. */
    public static javax.swing.JFrame mainFrame() { return ClientContext.mainFrame(); }

    /**
     * Replaced only by onGroupChanged in the primary flow; read when requesting the contract and
     * when looking up trading snapshots.
     */
    private volatile int groupId;
    private volatile String groupName;

    /**
     * Chosen once in the constructor: an account selector outside the primary flow or when no spec
     * is given, otherwise a read-only form row with the account's display name.
     */
    private final JComponent summaryComponent;

    /**
     * Filled by showRequest from the tracker totals; registerListeners turns auto width off for
     * all three fields.
     */
    private final ValueField longValues = new ValueField( 10);
    private final ValueField shortValues = new ValueField( 10);
    private final ValueField netValues = new ValueField( 10);

    private final TagButton closeButton = new TagButton(Tags.CLOSE);
    private final TagButton refreshButton = new TagButton(Tags.REFRESH);

    /**
     * Holds one row per account with its quantity; updateMarketValues sets the extra value column
     * by row index.
     */
    private final PositionsTableModel positionsModel = new PositionsTableModel( null);

    private final AccountSpec accountSpec;
    private final String accountAlias;
    /**
     * Guarded by synchronizing on the list itself. subscribeOrders hands a read-only view to the
     * trading summary, and unsubscribeAccounts releases and empties it.
     */
    private final List<AccountSpec> accounts = new ArrayList<>();
    /**
     * Reads each account's "NetLiquidation" value through AccountValueLoader; helpers reach it
     * only through getAccountCache.
     */
    private final LoadingCache<AccountSpec,PriceSnapshot> netLiqCache = new LoadingCache<>( 1000L, new AccountValueLoader( "NetLiquidation", OrderKind.DEFAULT));

    /**
     * Added to the balance service in the constructor and removed in dispose, so each window
     * registers exactly one listener.
     */
    private final AccountListener accountListener = new ParentPredicate( this);

    /**
     * Holds the resolved contract for groupId, or null while unresolved; dispatchCallback locks on
     * it, and clearRequest resets it when the group changes.
     */
    private final LockedValue<Contract2> requestHolder = new LockedValue<>(null);
    /**
     * Collects the callbacks that wait for the contract; it can also be replaced from outside
     * through setCallbackHandler.
     */
    private ListenerDispatcher callbackHandler;
    private final boolean batchMode;

    /**
     * contextType is fixed at construction; effectiveContextType is rewritten by each
     * fetchAccounts call and may turn GROUPED_BY_MODELS into WHOLE_U_ACCOUNT.
     */
    private final AccountSharesFrame.ContextType contextType;
    private AccountSharesFrame.ContextType effectiveContextType;
    /**
     * Stays null until the first market values arrive in the primary flow, then keeps
     * getPreferredSize from shrinking the window between refreshes.
     */
    private Dimension cachedSize;
    private JLabel descriptionLabel = new JLabel();
    private final StatusPanel loadingIndicator = new StatusPanel(Tags.LOADING.getDisplayText());

    private static BalanceService getSessionFacade() {
        return ClientContext.getInstance().getBalanceService();
    }

    private static AccountModel getAccountModel() {
        return getSessionFacade().getAccountModel();
    }

    /**
     * The order matters: the fields are set before setupComponents, because that call already
     * starts a refresh that reads accountAlias, contextType and batchMode. Group registration,
     * packing and the account listener come after it.
     */
    public Client(JFrame parent, int groupId, AccountSpec accountSpec, String groupName, AccountSharesFrame.ContextType contextType) {
        super(ClientContext.getInstance(), TITLE, String.valueOf( windowCount ++), Icons.ACCOUNTS);
        if ( ClientContext.isPrimaryFlow()) {
            // Outside the primary flow the spec is cast without a check, so there it must be a
            // WMAccountSpec.
            if ( accountSpec instanceof WMAccountSpec) accountAlias = (( WMAccountSpec) accountSpec).getAlias();
            else accountAlias = null;
        } else accountAlias = (( WMAccountSpec) accountSpec).getAlias();

        this.groupId = groupId;
        this.groupName = groupName;
        this.accountSpec = accountSpec;
        // Only the primary flow substitutes WHOLE_U_ACCOUNT for a null context type; other flows
        // keep whatever was passed, including null.
        this.contextType = ClientContext.isPrimaryFlow() ? (contextType != null ? contextType : AccountSharesFrame.ContextType.WHOLE_U_ACCOUNT) : contextType;
        this.effectiveContextType = this.contextType;

        // Read once; later changes to the setting do not affect an open window.
        this.batchMode = getApp().getSettings().isBatchMode();

        if (!ClientContext.isPrimaryFlow() || accountSpec == null) {
            summaryComponent = new AccountSelectorPanel(getApp().getDefaultAccount(), true);
        } else {
            final FormPanel component = new FormPanel();
            component.addRow(Language.translate("Select_Display"), new JLabel(AccountSpec2.forAccount(accountSpec.getAccountId()).displayName()));
            summaryComponent = component;
        }

        setupComponents();
        GroupManager.getInstance().register(( GroupSubscription) this);
        pack();
        setLocationRelativeTo(parent);
        getApp().getBalanceService().addAccountListener(accountListener);
    }

    /**
     * The listeners and layout must exist before refreshPositions, which toggles loadingIndicator
     * and refreshButton and fills positionsModel.
     */
    private void setupComponents() {
        registerListeners();
        buildLayout();
        refreshPositions();
    }

    private void registerListeners() {
        closeButton.addActionListener(new CloseAction(this));
        refreshButton.addActionListener(new RefreshAction(this));
        longValues.setAutoWidth( false);
        shortValues.setAutoWidth( false);
        netValues.setAutoWidth( false);
    }

    /**
     * Undoes the constructor's registrations and releases the account subscriptions before the
     * frame itself is disposed.
     */
    @Override
    public void dispose() {
        GroupManager.getInstance().unregister(this);
        getApp().getBalanceService().removeAccountListener(accountListener);
        unsubscribeAccounts( );
        super.dispose();
    }

    @Override
    protected void onCloseFrame( boolean initial, int steps) {
        dispose();
        super.onCloseFrame( initial, steps);
    }

    /**
     * Stacks the loading indicator, account row, summary, positions table and buttons vertically,
     * with a gap after each.
     */
    private void buildLayout() {
        final JPanel dialogPanel = ( JPanel) getContentPane();
        dialogPanel.setLayout(new BoxLayout( dialogPanel, BoxLayout.PAGE_AXIS));

        final FormPanel summaryPanel = new FormPanel();
        summaryPanel.setBorder( ComponentUtils.titledBorder( "Summary"));
        summaryPanel.addRow( Language.translate("Long"), longValues);
        summaryPanel.addRow( Language.translate("Short"), shortValues);
        summaryPanel.addRow( Tags.NET, netValues);

        final JPanel positionsPanel = new JPanel( new BorderLayout( 5, 5));
        positionsPanel.setBorder( ComponentUtils.titledBorder( "Positions"));
        final PageColumnModel positionsTable = new PositionsTable( this, positionsModel, null);
        positionsPanel.add( new JScrollPane( positionsTable), BorderLayout.CENTER);
        positionsTable.setMinRows( 5);
        positionsTable.setMaxRows( 20);

        // The extended layout has one more column, so the position renderer goes on column 2 and
        // the decimal renderers on 3 and 4; otherwise they go on 1, 2 and 3. The alternate flow
        // only gets the four-decimal renderer on column 3.
        if (!ClientContext.isAlternateFlow() && getApp().getLayoutSettings().isExtendedLayout()) {
            positionsTable.getColumnModel().getColumn( 2).setCellRenderer(new PositionCellRenderer());
            positionsTable.getColumnModel().getColumn( 3).setCellRenderer(new DecimalCellRenderer( 2, null));
            positionsTable.getColumnModel().getColumn( 4).setCellRenderer(new DecimalCellRenderer( 4, null));
        } else {
            if (!ClientContext.isAlternateFlow()) {
                positionsTable.getColumnModel().getColumn( 1).setCellRenderer(new PositionCellRenderer());
                positionsTable.getColumnModel().getColumn( 2).setCellRenderer(new DecimalCellRenderer( 2, null));
            }
            positionsTable.getColumnModel().getColumn( 3).setCellRenderer(new DecimalCellRenderer( 4, null));
        }

        JPanel buttonRow = new JPanel( new FlowLayout( FlowLayout.RIGHT));
        JPanel buttonPanel = new JPanel( new GridLayout( 1, 0, 5, 5));
        buttonRow.add( buttonPanel);
        buttonPanel.add( refreshButton);
        buttonPanel.add( closeButton);

        JPanel booksPanel = ComponentUtils.wrapInPanel( summaryComponent);
        booksPanel.setOpaque(false);
        booksPanel.add( ComponentUtils.createGap());
        booksPanel.add(descriptionLabel);
        booksPanel.add( ComponentUtils.createGap());

        dialogPanel.add(loadingIndicator);
        dialogPanel.add( ComponentUtils.createGap());
        dialogPanel.add( booksPanel);
        dialogPanel.add( ComponentUtils.createGap());
        dialogPanel.add( summaryPanel);
        dialogPanel.add( ComponentUtils.createGap());
        dialogPanel.add( wrapCentered(positionsPanel));
        dialogPanel.add( ComponentUtils.createGap());
        dialogPanel.add( buttonRow);
        dialogPanel.add( ComponentUtils.createGap());

        setTitle(groupName + " " + Language.translate("Account_Positions"));
    }

    /**
     * In the primary flow the width is at least 300 before any size is cached, and at least the
     * cached width after. For example, a natural 250x400 becomes 300x400; with 500x600 cached,
     * 320x450 becomes 500x600. The cached height is a floor in any flow.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if( ClientContext.isPrimaryFlow()) {
            if( cachedSize == null) {
                size.width = Math.max( size.width, 300);
                return size;
            }
            size.width = Math.max( size.width, cachedSize.width);
        }
        if( cachedSize != null) size.height = Math.max( size.height, cachedSize.height);
        return size;
    }

    /**
     * Puts the panel in the centre and an empty panel on the east side, with the border layout's
     * 5-pixel gaps around it.
     */
    private JPanel wrapCentered( JPanel component) {
        final JPanel container = new JPanel( new BorderLayout( 5, 5));
        container.add( component, BorderLayout.CENTER);
        container.add( new JPanel(), BorderLayout.EAST);
        return container;
    }

    /**
     * Outside the alternate flow with PnL enabled, this returns without calling loadPositions
     * itself. The work goes to PositionsRefresh, which runs at once in batch mode or after
     * DailyPnLManager has loaded. isActive is true while the window is focused or not yet showing,
     * which includes the call from the constructor.
     */
    private void refreshPositions() {

        if( !ClientContext.isAlternateFlow()) {
            resetView();

            if( getApp().getPermissions().isPnlEnabled()) {
                final AccountSpec spec = accountSpec != null ? accountSpec : getApp().getDefaultAccount();
                boolean isActive = isFocused() || !isShowing();

                Runnable callback = new PositionsRefresh( this, isActive);

                if( batchMode) {
                    callback.run();
                } else {
                    DailyPnLManager.load( getApp(), spec, DailyPnLMgr$IncludeMode.DEFAULT,
                        getApp().getPnlSettings().current(),
                        true, new expirationKey( this, callback));
                }
                return;
            }
        }
        loadPositions();
    }

    /**
     * In the primary flow, stores the current size in cachedSize, blanks the group label and
     * clears the rows before the loading state is switched on.
     */
    private void resetView() {
        if( ClientContext.isPrimaryFlow()) {
            if( cachedSize != null) cachedSize.setSize( getSize());
            updateGroupLabel( null);
            positionsModel.clear();
        }
        setLoading( true);
    }

    /**
     * The alternate flow never shows the loading indicator and always leaves refresh enabled.
     */
    private void setLoading( boolean state) {
        if( ClientContext.isAlternateFlow()) {
            refreshButton.setEnabled( true);
            return;
        }
        if( state) {
            loadingIndicator.setVisible( true);
            refreshButton.setEnabled( false);
        } else {
            loadingIndicator.setVisible( false);
            refreshButton.setEnabled( true);
        }
    }

    /**
     * The previous subscriptions are released first, so a refresh never adds to stale accounts. A
     * null own spec falls back to the default account except in the alternate flow, where the
     * method just returns. The collected ids are sorted and free of duplicates because they go
     * into a TreeSet.
     */
    private void loadPositions() {
        unsubscribeAccounts( );

        final AccountSpec spec = accountSpec != null || ClientContext.isAlternateFlow() ? accountSpec : getApp().getDefaultAccount();

        if( spec == null) return;
        // A single account takes the subscription path and skips the contract resolution below.
        if( spec.isSingleAccount()) {
            subscribeAccount( spec);
            return;
        }

        AccountSpec targetSpec = spec;
        // An aggregate spec is narrowed to the balance service's default account id when one
        // exists, and stays aggregate otherwise.
        if( spec.isAggregate()) {
            String defaultId = getApp().getBalanceService().getDefaultAccountId();
            if( defaultId != null) {
                targetSpec = new AccountSpec( defaultId);
            }
        }

        final AllocationTracker tracker = new AllocationTracker( targetSpec);
        final Set<String> accountIds = new TreeSet<>();

        if( targetSpec.isAggregate() || targetSpec.isGroup()) {
            if( getApp().getPermissions().allowsAllAccounts()) {
                accountIds.addAll( getApp().getAccountRegistry().getAllAccounts());
            } else {
                accountIds.addAll( getApp().getAccountRegistry().getVisibleAccounts());
            }
        } else if( getApp().getModelRegistry().isModel( targetSpec.getAccountId())) {
             accountIds.addAll(getApp().getModelRegistry().getModelAccounts(targetSpec.getAccountId()));
        } else if( getApp().getModelRegistry().isPartition( targetSpec.getAccountId())) {
             accountIds.addAll(getApp().getModelRegistry().getPartitionAccounts(targetSpec.getAccountId()));
        } else {
            accountIds.add( targetSpec.getAccountId());
        }

        AccountSpec lookupSpec = targetSpec;
        // With an alias, the linked-account lookup and the later requests use a WMAccountSpec
        // carrying that alias.
        if( StringUtils.isNotEmpty( accountAlias)) {
            lookupSpec = new WMAccountSpec( targetSpec.getAccountId(), accountAlias);
        }

        // Add any additional accounts
        accountIds.addAll( getApp().getLinkedAccounts( lookupSpec, true));

        final AccountSpec callbackSpec = lookupSpec;
        // runRequest only runs once the group's contract is known, either at once from
        // requestHolder or later through the dispatcher.
        dispatchCallback( contractResolved -> runRequest( tracker, callbackSpec, accountIds, contractResolved));
    }

    /**
     * In the primary flow a null level yields an empty label. Other flows read level.getText()
     * directly, so a level must be given there.
     */
    private void updateGroupLabel( Tag level) {
        descriptionLabel.setFont( FontType.GLOBAL.font());
        descriptionLabel.setText( !ClientContext.isPrimaryFlow() ? level.getText() : level == null ? "" : level.getText());
    }

    /**
     * Splits the ids by whether AccountSharesHelper reports an open position. Both halves stay
     * sorted and are passed as closed, then open.
     */
    private CompletableFuture<ArrayList<AccountSpec>> resolveAccounts( AccountSpec acct, Set<String> accountIds) {
        final Set<String> open = new TreeSet<>(), closed = new TreeSet<>();
        for( String id : accountIds) {
            if( AccountSharesHelper.hasOpenPosition( id)) {
                open.add( id);
            } else {
                closed.add( id);
            }
        }
        return subscribeSummary( acct, closed, open);
    }

    /**
     * The returned future is handed only to CompletionCallback, together with a shared resolved
     * flag, so that callback is what completes it.
     */
    private CompletableFuture<ArrayList<AccountSpec>> subscribeSummary( AccountSpec acct, Set<String> closed, Set<String> open) {
        final CompletableFuture<ArrayList<AccountSpec>> future = new CompletableFuture<>();
        final AtomicBoolean resolved = new AtomicBoolean( false);

        getApp().getBalanceService().getAccountModel()
                .subscribe( acct.getAccountId(), new CompletionCallback( this, resolved, closed, open, future));

        return future;
    }

    /**
     * The three sets are mutated in place, so callers see the clears. fetchWindowAccounts passes
     * its changed, closed and open sets as source, ts and u accounts. closeAll and closeModels are
     * computed before any clearing, and their meaning is inverted between flows: non-empty in the
     * primary flow, empty elsewhere.
     */
    private CompletableFuture<ArrayList<AccountSpec>> fetchAccounts( Set<String> sourceAccounts, Set<String> tsAccounts, Set<String> uAccounts) {
        effectiveContextType = contextType;

        boolean closeAll, closeModels;

        if( ClientContext.isPrimaryFlow()) {
            closeAll   = !uAccounts.isEmpty();
            closeModels = !tsAccounts.isEmpty();
        } else {
            closeAll   = uAccounts.isEmpty();
            closeModels = tsAccounts.isEmpty();
        }

        // Example: in the primary flow with GROUPED_BY_MODELS, no u accounts and ts {A,B},
        // closeAll is false. The effective type becomes WHOLE_U_ACCOUNT and ts is emptied, so no
        // fetch starts below and allOf completes at once.
        if( ClientContext.isPrimaryFlow()) {
            if( !closeAll) {
                if( contextType == AccountSharesFrame.ContextType.GROUPED_BY_MODELS) {
                    effectiveContextType = AccountSharesFrame.ContextType.WHOLE_U_ACCOUNT;
                    tsAccounts.clear();
                } else if( contextType == AccountSharesFrame.ContextType.PARTITION_MODELS) {
                    sourceAccounts.clear();
                }
            }
            if( contextType == AccountSharesFrame.ContextType.INDEPENDENT_ONLY) {
                uAccounts.clear();
                tsAccounts.clear();
            }
        }

        // A local copy is captured because the effectiveContextType field can be rewritten by the
        // next call before these asynchronous steps run.
        final AccountSharesFrame.ContextType callContextType = effectiveContextType;
        StringUtils.runOnEdt( () -> updateAccountView( callContextType, closeAll, closeModels, tsAccounts));

        final List<CompletableFuture<?>> futures = new ArrayList<>();
        final ResultCollector tsCollector = new ResultCollector<>();

        // Model sources are fetched only for the grouped or partition types; u sources only for
        // GROUPED_BY_MODELS.
        if( !tsAccounts.isEmpty()
                && (effectiveContextType == AccountSharesFrame.ContextType.GROUPED_BY_MODELS || effectiveContextType == AccountSharesFrame.ContextType.PARTITION_MODELS)) {
            for( String source : tsAccounts) {
                futures.add( AccountSharesHelper.fetchAccounts( source, tsCollector));
            }
        }

        final ResultCollector uCollector = new ResultCollector<>();

        if( !uAccounts.isEmpty()) {
            if( !sourceAccounts.isEmpty() && effectiveContextType == AccountSharesFrame.ContextType.GROUPED_BY_MODELS) {
                for( String source : sourceAccounts) {
                    futures.add(AccountSharesHelper.fetchAccounts( source, uCollector));
                }
            }
        }

        final CompletableFuture<Void> all = CompletableFuture.allOf( futures.toArray( new CompletableFuture[futures.size()]));
        final CompletableFuture<ArrayList<AccountSpec>> aggregate = new CompletableFuture<>();
        // The failure t is ignored, so aggregate always completes normally. The accounts are
        // collected with the context type as this call set it.
        all.whenComplete( ( ignored, t) -> completeWithAccounts( callContextType, sourceAccounts, tsAccounts, uCollector, tsCollector, aggregate, ignored, t));

        return aggregate;
    }

    /**
     * Resolves the account list first, then loads its allocations into the tracker. The returned
     * future completes after that second step.
     */
    private CompletableFuture<Void> loadAccountSet( AccountSpec acct, Set<String> accountIds, AllocationTracker tracker) {

        final CompletableFuture<Void> future = new CompletableFuture<>();
        resolveAccounts( acct, accountIds)
                .whenComplete( ( accounts, t) -> onAccountsLoaded( acct, tracker, future, accounts, t));

        return future;
    }

    /**
     * An empty list completes the future at once with null; otherwise AllocationCallback receives
     * the tracker and the future when the allocations arrive.
     */
    private CompletableFuture<Void> loadAccountList( AccountSpec acct, List<AccountSpec> accounts, AllocationTracker tracker) {

        final CompletableFuture<Void> future;

        if( !ClientContext.isAlternateFlow()) {
            future = new CompletableFuture<>();

            if( !ClientContext.isAlternateFlow()) {
                if( !accounts.isEmpty()) {
                    getApp().getMarketData().getAllocations().load(
                            accounts,
                            new AllocationCallback( this,tracker, future));
                } else {
                    future.complete( null);
                }
            }
        } else {
            future = new CompletableFuture<>();
        }

        return future;
    }

    /** The id of the contract the window shows positions of. */
    int getGroupId() {
        return groupId;
    }

    /**
     * The next dispatchCallback then finds no contract and has to wait for a new resolution.
     */
    private void clearRequest() {
        requestHolder.set(null);
    }

    /**
     * A cached contract is passed to the callback directly, outside the lock. Otherwise the
     * callback is queued on callbackHandler. In the primary flow only the call that creates the
     * handler sends the request, and later calls just queue. Other flows re-request on every call
     * using the existing handler, which must already be set. The request is made outside the lock.
     */
    private void dispatchCallback( ContractCallback callback) {
        ListenerDispatcher dispatcher = null;
        Contract2 contract = null;
        synchronized( requestHolder) {
            contract = requestHolder.get();
            if( contract == null) {
                if( ClientContext.isPrimaryFlow()) {
                    if( callbackHandler == null) {
                        callbackHandler = dispatcher = new ListenerDispatcher( this, null);
                    }
                } else {
                    dispatcher = callbackHandler;
                }
                callbackHandler.addListener( callback);
            }
        }
        if( dispatcher != null) {
            getApp().getContractResolver().requestContract( groupId, "ANYEXCH", -1, false, ExchangeProtocol.ANY, true, dispatcher);
        }
        if( contract != null) callback.onContract( contract);
    }

    /**
     * Writes the three totals, hands the tracker to the table model and repacks the window to fit
     * the new rows.
     */
    private void showRequest(AllocationTracker tracker) {
        longValues.setText( Quantity.format(tracker.getLongTotal()));
        shortValues.setText( Quantity.format(tracker.getShortTotal()));
        netValues.setText( Quantity.format(tracker.getGrandTotal()));
        positionsModel.setTracker(tracker);
        positionsModel.refresh();
        pack();
    }

    /**
     * Deferred through StringUtils.runLater so the Swing components are updated from that queue,
     * not from the calling thread.
     */
    private void scheduleRefresh( final AllocationTracker tracker) {
        StringUtils.runLater( () -> showRequest( tracker));
    }

    /**
     * Subscribes by the spec's key rather than its account id; AccountSubscriptionCallback gets
     * both.
     */
    private void subscribeAccount( AccountSpec spec) {
        String id = spec.getKey();
        getAccountModel().subscribe( id, new AccountSubscriptionCallback( this, id, spec));
    }

    private void updateAccount( final AccountSpec accountSpec) {
        dispatchCallback( c -> fetchAccountDetails( accountSpec, c));
    }

    /**
     * Runs entirely under the accounts lock. In batch mode the primary flow stops after starting
     * the allocation load. A ready snapshot likewise ends the primary flow after activating the
     * summary. Every other path, and every non-primary path, ends by showing an empty tracker for
     * AccountSpec.DEFAULT.
     */
    private void subscribeOrders( Contract2 contractSpec, AccountSpec acct) {
        synchronized( accounts) {
           if( batchMode) {
               final AllocationTracker tracker = new AllocationTracker( acct);
               loadAccountList( acct, accounts, tracker)
                       .whenComplete( (acc, t) -> onRequestComplete( tracker, contractSpec, acc, t));

               if( ClientContext.isPrimaryFlow()) return;
           }

            final AccountTradingSummary summary = getApp().getTradingSummaries().forAccount( acct);
            summary.setAccounts( Collections.unmodifiableList( accounts));

            final TradingSnapshot snapshot = summary.getSnapshot( groupId);

            if( snapshot != null) {
                summary.activate();
                // handleSnapshotFailure runs on every completion of the snapshot, successful or
                // not.
                snapshot.whenReady().whenComplete( (snap, t) -> handleSnapshotFailure( contractSpec, snap, t));

                if( ClientContext.isPrimaryFlow()) return;
            }

            scheduleRefresh( new AllocationTracker( AccountSpec.DEFAULT));
        }
    }

    /**
     * Collectors.toMap throws if a value is null or two keys are equal.
     */
    private void applyPrices( PriceSnapshot priceSnapshot, Contract2 contract) {
        final Map<AccountSpec, Double> priceMap = priceSnapshot.getKeys().stream().collect( Collectors.toMap( acct -> toAccountSpec( acct), priceSnapshot::getValue));
        requestMarketData( priceMap, contract);
    }

    /** Every row of the window is measured against the same net liquidation. */
    private void applyNetLiquidation( jutils.Amount netLiquidation, Contract2 contract) {
        final Map<AccountSpec, Double> priceMap = new java.util.HashMap<>();
        // Rows of the same account collapse to one map entry. For example, 3 rows and a net
        // liquidation of 250000 give up to 3 entries, each 250000.
        for ( int i = 0, limit = positionsModel.getRowCount(); i < limit; ++i) {
            priceMap.put( PositionsTableModel.rowsOf( positionsModel).accountAt( i), netLiquidation.getValue());
        }
        requestMarketData( priceMap, contract);
    }

    private void applyPositions( PositionMap positionMap, Contract2 contract) {
        final Map<AccountSpec, Double> priceMap = positionMap.keySet().stream().collect( Collectors.toMap( acct -> identityKey( acct), positionMap::get));
        requestMarketData( priceMap, contract);
    }

    /**
     * The contract returned by the indicative data request, not the one passed in, is what
     * updateMarketValues prices against.
     */
    private void requestMarketData( Map<AccountSpec, Double> priceMap, Contract2 contract) {
        getApp().getMarketData().getIndicativeData()
                .request( contract, IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA)
                .whenComplete( (iec, t) -> handleIndicativeResult( contract, priceMap, iec, t));
    }

    /**
     * The starting price is the quote from the contract's price source, converted into the display
     * currency when that setting is on.
     */
    private void updateMarketValues( Map<AccountSpec, Double> priceMap, Contract2 contract) {
        final List<Double> numberList = new ArrayList<>();

        double startPrice = MouseHandler.getPriceSource( contract, KeepAlivePreference.AS_IS).getQuote().getValue();

        if( getApp().getDisplaySettings().getCurrencySetting().isEnabled()) {
            startPrice = CurrencyConverter.INSTANCE.convert( startPrice, contract.getCurrency());
        }

        // Only the primary flow computes values. Other flows pass an empty list, so the model gets
        // no market values there.
        if( ClientContext.isPrimaryFlow()) {
            for (int i = 0, limit = positionsModel.getRowCount(); i < limit; ++i) {
                AccountSpec sp = PositionsTableModel.rowsOf(positionsModel).accountAt(i);
                Quantity quantity = PositionsTableModel.rowsOf(positionsModel).quantityAt(i);

                // rows without a price keep Double.MAX_VALUE
                double rate = Double.MAX_VALUE;
                if (priceMap.containsKey( sp)) {
                    double priceNorm = priceMap.get(sp).doubleValue();
                    // The position value as a percentage of the account figure. For example, price
                    // 50, quantity 200 and multiplier 1 against 100000 give 50*200*1*100/100000 =
                    // 10.0. A zero figure gives infinity.
                    rate = (startPrice * quantity.doubleValue() * contract.getMultiplier() * 100.00)/priceNorm;
                    numberList.add(rate);
                } else {
                    numberList.add( rate);
                }
            }
        }
        positionsModel.setMarketValues( numberList);
        positionsModel.refresh( );

        if( ClientContext.isPrimaryFlow()) {
            // Captured only after the first completed load, so later refreshes use it as a minimum
            // size.
            if( this.cachedSize == null) cachedSize = new Dimension( getPreferredSize());
        }
        // This is where a refresh leaves the loading state that resetView entered.
        setLoading( false);
    }

    private void unsubscribeAccounts() {
        synchronized( accounts) {
            // Release is called before clear because Collections.unmodifiableList is a live view
            // of the list, not a copy.
            getApp().getPositionSubscriptions().release( Collections.unmodifiableList( accounts));
            accounts.clear();
        }
    }

    /**
     * The primary flow ignores an event for the current group. Otherwise it switches groups and
     * clears the cached contract so the next request resolves the new one. Other flows refresh on
     * every event without updating groupId or groupName.
     */
    @Override
    public void onGroupChanged( GroupEvent event) {
        if( ClientContext.isPrimaryFlow()) {
            if( groupId == event.getGroup().getId()) return;
            groupId = event.getGroup().getId();
            clearRequest();
            groupName = event.getGroup().getName();
            setTitle( groupName + " " + Language.translate("Account_Positions"));
        }
        refreshPositions();
    }

    // GroupSubscription
    /** Restores the window's saved bounds, state and group before it is shown. */
    static void loadWindowPositions( Client client) {
        client.applySettings();
    }

    public Window destinationWindow() {
        return this;
    }

    /**
     * Placeholder contracts are rejected only in the primary flow; contracts whose filter is
     * EXCLUDED are rejected in every flow.
     */
    @Override
    public boolean accept( Contract2 contract) {
        if( ClientContext.isPrimaryFlow() && Contract2.isPlaceholder( contract)) return false;
        return contract.getFilter() != ColumnFilter.EXCLUDED;
    }

    @Override
    public Tag groupButtonTooltip() {
        return Tags.POSITIONS;
    }

    private void handleIndicativeResult( Contract2 contract, Map<AccountSpec, Double> priceMap, Contract2 iec, Throwable error) {
        // A failure is logged and dropped in every flow.
        if( error != null) {
            logger.warn("Error retrieving indicative ec for " + contract.getDescription(), error);
            return;
        }
        // The table update is deferred through runLater rather than run on the thread that
        // completed the request.
        StringUtils.runLater( () -> applyMarketValues( priceMap, iec));
    }

    private void applyMarketValues( Map<AccountSpec, Double> priceMap, Contract2 iec) {
        updateMarketValues( priceMap, iec);
    }

    /**
     * Each call builds a new spec from the raw id string.
     */
    private static AccountSpec toAccountSpec(String acct) {
        return new AccountSpec( acct);
    }

    /**
     * Keeps the spec itself as the map key, unchanged.
     */
    private static AccountSpec identityKey( AccountSpec acctSpec) {
        return acctSpec;
    }

    /**
     * Shows the tracker, then asks for positions of the balance service's current account, not of
     * the account the snapshot belongs to.
     */
    private void handleSnapshotFailure( Contract2 contract, AllocationTracker tracker, Throwable error) {
        scheduleRefresh( tracker);
        getApp().getPositionService()
                .requestPositions( getApp().getBalanceService().getCurrentAccount().getKey(), positionMap -> onIndicativeSnapshot( contract, positionMap));
    }

    private void onIndicativeSnapshot( Contract2 contract, PositionMap positionMap) {
        applyPositions( positionMap, contract);
    }

    /**
     * The error is ignored; the tracker is shown and the positions are requested whether the
     * allocation load succeeded or not.
     */
    private void onRequestComplete( AllocationTracker tracker, Contract2 contractSpec, Void ignored, Throwable t) {
        scheduleRefresh( tracker);
        getApp().getPositionService()
                .requestPositions( getApp().getBalanceService().getCurrentAccount().getKey(), positionMap -> onPositionSnapshot( contractSpec, positionMap));
    }

    private void onPositionSnapshot( Contract2 contract, PositionMap positionMap) {
        applyPositions( positionMap, contract);
    }

    /**
     * AccountDetailsTask is run through StringUtils.runOnEdt, not on the thread that delivered the
     * contract.
     */
    private void fetchAccountDetails( AccountSpec accountSpec, Contract2 contract) {
        StringUtils.runOnEdt( new AccountDetailsTask( this, contract, accountSpec));
    }

    /**
     * The error from resolving the accounts is ignored; the list is passed to loadAccountList
     * exactly as it arrived.
     */
    private void onAccountsLoaded( AccountSpec acct, AllocationTracker tracker, CompletableFuture<Void> future, ArrayList<AccountSpec> accounts, Throwable t) {
        this.loadAccountList( acct, accounts, tracker)
                .whenComplete( (ignored, innerError) -> completeFuture( future, ignored, innerError));
    }

    /**
     * Always completes normally with null, so the caller's future never completes exceptionally.
     */
    private static void completeFuture( CompletableFuture<Void> future, Void aVoid, Throwable throwable) {
        future.complete( null);
    }

    private void completeWithAccounts( AccountSharesFrame.ContextType callContextType, Set<String> sourceAccounts, Set<String> tsAccounts, ResultCollector uCollector, ResultCollector tsCollector, CompletableFuture<ArrayList<AccountSpec>> aggregate, Void ignored, Throwable t) {
        aggregate.complete( AccountSharesHelper.collectAccounts( callContextType, sourceAccounts, tsAccounts, uCollector, tsCollector));
    }

    /**
     * The label tag depends on whether tsAccounts is empty after fetchAccounts' clears, while the
     * two flags reflect the sets before them.
     */
    private void updateAccountView( AccountSharesFrame.ContextType callContextType, boolean closeAll, boolean closeModels, Set<String> tsAccounts) {
        updateGroupLabel( AccountSharesHelper.tagFor( callContextType, closeAll, closeModels, tsAccounts.isEmpty()));
    }

    /**
     * The account-set load runs outside the primary flow or in batch mode, and the primary flow
     * stops there. The primary flow without batch mode adds each id's snapshot positions for
     * groupId, skipping ids without a snapshot, then runs the task. Outside it the loop breaks
     * after the first id without adding anything, and the task also runs at once.
     */
    private void runRequest( AllocationTracker tracker, AccountSpec acct, Set<String> accountIds, Contract2 contractResolved) {
        final Runnable trackerQuery = new TrackerResultTask( this, tracker, contractResolved, acct);

        if( !ClientContext.isPrimaryFlow() || batchMode) {
            this.loadAccountSet( acct, accountIds, tracker)
                    .whenComplete( (future, resolutionError) -> finishRequest( tracker, trackerQuery, acct, contractResolved, future, resolutionError));
           if( ClientContext.isPrimaryFlow()) return;
        }

        for( String id : accountIds) {
            TradingSnapshot snapshot = getApp().getTradingSummaries().forAccount( new AccountSpec( id))
                    .getSnapshot( groupId);
             if( ClientContext.isPrimaryFlow()) {
                if( snapshot != null) {
                    tracker.accumulate( new AccountSpec( id), snapshot.getPositions());
                }
            } else break;
        }
        trackerQuery.run();
    }

    /**
     * In the primary flow an empty set of descriptions runs the task and stops; otherwise the
     * tracker is shown first. Every remaining path loads net liquidation for the descriptions and
     * applies it by account. The resolution error is not inspected.
     */
    private void finishRequest( AllocationTracker tracker, Runnable trackerQuery, AccountSpec acct, Contract2 contractResolved, Void future, Throwable resolutionError) {
        final Set descriptions = tracker.getDescriptions();

        if( ClientContext.isPrimaryFlow()) {
            if( descriptions.isEmpty()) {
                trackerQuery.run();
                return;
            }
            scheduleRefresh( tracker);
        }

        AccountSharesHelper.loadNetLiquidation(
                acct, contractResolved, descriptions,
                netLiqResult -> onPositionsLoaded(contractResolved, netLiqResult));
    }

    private void onPositionsLoaded( Contract2 contractResolved, PositionMap netLiq) {
        applyPositions( netLiq, contractResolved);
    }

    // Accessors for the helper classes of this window.
    static void refreshPositions( Client c) { c.refreshPositions(); }
    static void loadPositions( Client c) { c.loadPositions(); }
    static void updateAccount( Client c, AccountSpec spec) { c.updateAccount( spec); }
    static void subscribeOrders( Client c, Contract2 contract, AccountSpec acct) { c.subscribeOrders( contract, acct); }
    /**
     * Both of these accessors go through scheduleRefresh, so the tracker is shown later through
     * StringUtils.runLater.
     */
    static void showTracker( Client c, AllocationTracker tracker) { c.scheduleRefresh( tracker); }
    static void scheduleWindowRefresh( Client c, AllocationTracker tracker) { c.scheduleRefresh( tracker); }
    /** The net liquidation of the window's accounts, read through its cache of account values. */
    static NetLiquidationCache getAccountCache( Client c) { return new NetLiquidationCache( c.netLiqCache); }
    /** Shows the market values of the window's rows against the net liquidation given. */
    static void applyWindowPrices( Client c, jutils.Amount netLiquidation, Contract2 contract) { c.applyNetLiquidation( netLiquidation, contract); }
    /** The session the windows of this kind work in. */
    static ClientContext getClientContext() { return ClientContext.getInstance(); }
    /**
     * Helpers that store the resolved contract here let dispatchCallback answer later callbacks
     * without a new request.
     */
    static LockedValue<Contract2> getRequestHolder( Client c) { return c.requestHolder; }
    /**
     * Replacing the handler decides which dispatcher queues the callbacks in dispatchCallback and
     * whether the primary flow sends a new request.
     */
    static void setCallbackHandler( Client c, ListenerDispatcher handler) { c.callbackHandler = handler; }
    /**
     * The sets are passed on in a different order: changed becomes the source accounts, closed the
     * ts accounts and open the u accounts.
     */
    static CompletableFuture<ArrayList<AccountSpec>> fetchWindowAccounts( Client c, Set<String> closed, Set<String> open, TreeSet<String> changed) {
        return c.fetchAccounts( changed, closed, open);
    }
}

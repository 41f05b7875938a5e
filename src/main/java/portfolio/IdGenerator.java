package portfolio;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that are unique in the session. An instance is a model investment of a portfolio
 * page: its type and basket, the model run that computes its orders, and the pages and
 * configuration boxes that show it.
 */
public class IdGenerator {

    /** The last id given out. */
    public static final AtomicInteger idCounter = new AtomicInteger();
    public static final AtomicInteger ID_COUNTER = idCounter;
    /** The ids of model investment executors, which also tag their transfers. */
    public static final AtomicInteger sequence = new AtomicInteger();
    /** The label of the root group row of an account models page: every account. */
    public static final String ROOT_LABEL = jalrotor.def.AccountSpec.ALL_NAME;
    /** The key of the core row of a model allocation table: it holds what the models under the models root leave. */
    public static final String MODELS_ROOT_LABEL = jalrotor.def.AccountSpec.CORE_MODEL;

    /**
     * The value of a row's position: its size times the contract's price and multiplier;
     * Double.MAX_VALUE when the size or price is not known.
     */
    public static final jclient.ValueProvider POSITION_VALUE = new jclient.ValueProvider() {
        @Override
        public double getValue(jclient.OrderRow row, boolean flag) {
            jclient.Contract2 contract = row == null ? null : row.getContract();
            jutils.Quantity size = row == null ? null : jcolumn.PositionColumn.getPositionSize(row);
            if (contract == null || !jutils.Quantity.isValid(size)) {
                return Double.MAX_VALUE;
            }
            double price = contract.getPrice();
            return jutils.StringUtils.isValidValue(price) ? size.doubleValue() * price * contract.getMultiplier() : Double.MAX_VALUE;
        }
    };


    /**
     * The model code as the server keeps it: trimmed, with compatibility characters (e.g. full-width
     * letters) folded to their plain forms; a code that differs from its normal form is not valid.
     */
    public static String normalize(String code) {
        return code == null ? null : java.text.Normalizer.normalize(code.trim(), java.text.Normalizer.Form.NFKC);
    }

    /** Names the partition code gives itself, which no model of the user may take: the root and the Core model. */
    public static boolean isReserved(String modelName) {
        return modelName != null && (modelName.equalsIgnoreCase(ROOT_LABEL) || modelName.equalsIgnoreCase(MODELS_ROOT_LABEL));
    }

    /**
     * Whether the model code was made by the application rather than chosen by the user: a
     * reserved name (the root or the Core model) or a temporary model's account code.
     */
    public static boolean isGenerated(String code) {
        return isReserved(code) || isTemporaryIdentity(code);
    }

    /** A new id. */
    public static int next() {
        return idCounter.incrementAndGet();
    }

    /**
     * Asks the server to open the model of the account spec (its account under its model). The
     * callback hears null once the request went out, else the error.
     */
    public static void request(jalrotor.def.AccountSpec spec, java.util.function.Consumer<Exception> done) {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        jfix.FixDimensionRequest request = new jfix.FixDimensionRequest(jfix.FixDimensionRequest.RequestType.CREATE_MODEL,
                client.getUserName(), java.util.Collections.singletonList(spec.getAccount()), spec.getModelName());
        done.accept(client.send(request) ? null : new java.io.IOException("model request not sent: " + spec));
    }

    /**
     * Whether the identity names a temporary model: one made for a single account, which carries
     * that account's code instead of a model name of its own.
     */
    public static boolean isTemporaryIdentity(String identity) {
        return identity != null && trader.cm.BalanceService.isKnownAccount(identity);
    }

    /** Whether the model id of an account spec is that of a temporary model of a single account. */
    public static boolean isTempModelId(String modelId) {
        return isTemporaryIdentity(modelId);
    }

    /** Same as request(spec, done), run off the event thread. */
    public static void submitAsync(jalrotor.def.AccountSpec spec, java.util.function.Consumer<Exception> done) {
        jutils.thread.ThreadPool.getExecutor().execute(() -> {
            try {
                request(spec, done);
            } catch (Exception e) {
                done.accept(e);
            }
        });
    }

    // ---- a model investment

    private final OptionComboTable listener;
    private final String id = "ModelInvestment." + next();
    private final ModelsSupport modelsSupport = new ModelsSupport();
    private final AccountRows accountRows = new AccountRows();
    private final Configurations configurations = new Configurations();
    private volatile PortfolioPageModelsSupport.InvestmentType investmentType;
    private volatile String basketName;
    private volatile boolean enabled;
    private volatile boolean changed;
    private volatile boolean needsReload;
    private volatile portfolio.model.InvestmentModel model;
    private volatile Object data;
    private volatile PortfolioPageModelsSupport.PageResetReason pageResetReason = PortfolioPageModelsSupport.PageResetReason.NOT_SET;

    /** A model investment that tells the listener of its changes. */
    public IdGenerator(OptionComboTable listener) {
        this.listener = listener;
    }

    /** The id the investment's pages are saved under. */
    public String getId() {
        return id;
    }

    /** The rows of the investment's accounts, by account key. */
    public AccountRows getAccountRows() {
        return accountRows;
    }

    /** The portfolio rows of an investment's accounts, one per account key. */
    public static final class AccountRows {
        private final java.util.Map<String, jclient.PortfolioRow> rows = new java.util.concurrent.ConcurrentHashMap<>();

        public void add(jclient.PortfolioRow row) {
            rows.put(row.getAccountKey(), row);
        }

        public void remove(String accountKey) {
            rows.remove(accountKey);
        }

        /** The account's row; a row without values while the account has none, so its values read as unknown. */
        public jclient.PortfolioRow rowFor(String accountKey) {
            jclient.PortfolioRow row = rows.get(accountKey);
            return row != null ? row : new jclient.PortfolioRow(accountKey, accountKey, new jalrotor.def.AccountSpec(accountKey));
        }
    }

    public PortfolioPageModelsSupport.InvestmentType getInvestmentType() {
        return investmentType;
    }

    public String getBasketName() {
        return basketName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Sets up a new investment of the type: the previous model run is dropped and the orders are loaded again. */
    public void setInvestment(PortfolioPageModelsSupport.InvestmentType investmentType, String basketName, boolean enabled) {
        this.investmentType = investmentType;
        this.basketName = basketName;
        this.enabled = enabled;
        this.model = null;
        this.needsReload = false;
        this.divestCurrency = null;
        setChanged(false);
        if (listener != null) {
            listener.onInvestmentChanged(this);
        }
    }

    /** Starts an investment of the type in the model (or temporary model) the identity names. */
    public void startInvestment(PortfolioPageModelsSupport.InvestmentType type, String identity, boolean enabled) {
        divestCurrency = null;
        setInvestment(type, identity, enabled);
    }

    /** The target the investment's page opens with; null before one is set. */
    private volatile SetTargetFromMaxPctButton pageTarget;

    SetTargetFromMaxPctButton getPageTarget() {
        return pageTarget;
    }

    void setPageTarget(SetTargetFromMaxPctButton target) {
        this.pageTarget = target;
    }

    /** The currency the running divestment is priced in; null when none runs. */
    private volatile String divestCurrency;

    public String getDivestCurrency() {
        return divestCurrency;
    }

    /**
     * Divests the account from its temporary model: the investment becomes a single divestment of
     * the account's identity, priced in the currency, and its orders are loaded again.
     */
    public void divest(jalrotor.def.AccountSpec account, String currency) {
        if (account == null) {
            return;
        }
        if (investmentType != PortfolioPageModelsSupport.InvestmentType.SingleDivest
                || !account.getIdentity().equals(basketName)) {
            setInvestment(PortfolioPageModelsSupport.InvestmentType.SingleDivest, account.getIdentity(), true);
        }
        divestCurrency = currency;
        update(account, true);
        refresh();
    }

    /** Records whether the investment has changes not committed yet. */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    /** The model run that computes the investment's orders; null before one runs. */
    public portfolio.model.InvestmentModel getModel() {
        return model;
    }

    /** Takes the model run that computes the investment's orders; its orders are loaded. */
    public void setModel(portfolio.model.InvestmentModel model) {
        this.model = model;
        this.needsReload = false;
        loadOrders();
    }

    /** True when the model run holds orders. */
    public boolean hasOrders() {
        portfolio.model.InvestmentModel m = model;
        return m != null && !m.getOrders().isEmpty();
    }

    /** Transmits the model's orders; false when there are none to send. */
    public boolean commit() {
        portfolio.model.InvestmentModel m = model;
        if (m == null || !m.hasSubmittableOrders()) {
            return false;
        }
        m.handleAction(portfolio.model.InvestmentInstance.ActionType.Transmit);
        setChanged(false);
        return true;
    }

    /** Loads the model's orders again and tells the listener. */
    protected void loadOrders() {
        if (listener != null) {
            listener.onOrdersLoaded(this);
        }
    }

    /** Writes the investment's orders out; the pages that can do so override this. */
    public void exportBasket() {
        loadOrders();
    }

    /** Shows the investment again: its orders are loaded anew. */
    public void refresh() {
        loadOrders();
    }

    /** Loads the investment again: it is marked to be set up anew and its orders are loaded. */
    public void reload() {
        needsReload = true;
        loadOrders();
    }

    /**
     * Loads the investment again off the event thread, then the rows of the models page the panel
     * shows. The callback hears null once both are loaded, else the error.
     */
    public void runAsync(PortfolioMainPanel panel, java.util.function.Consumer<Exception> done) {
        jutils.thread.ThreadPool.getExecutor().execute(() -> {
            Exception error = null;
            try {
                reload();
                ModelsPortfolioPanel page = panel == null || panel.getController() == null ? null
                        : panel.getController().getActivePortfolioPanel();
                if (page != null) {
                    javax.swing.SwingUtilities.invokeAndWait(page::refreshInvestment);
                }
            } catch (Exception e) {
                error = e;
            }
            if (done != null) {
                done.accept(error);
            }
        });
    }

    /** Drops the model run and the changes; the investment keeps its type and basket. */
    public void reset() {
        model = null;
        needsReload = false;
        setChanged(false);
        if (listener != null) {
            listener.onOrdersLoaded(this);
        }
    }

    /** Lets go of the model run. */
    public void release() {
        model = null;
        configurations.clear();
    }

    /** True when the investment was marked to be set up again. */
    public boolean isNeedsReload() {
        return needsReload;
    }

    /** True when a model run exists to load again. */
    public boolean isRefreshable() {
        return model != null;
    }

    /** Takes the data the investment is computed from and marks it to be set up again. */
    public void update(Object data, boolean reload) {
        if (data != null) {
            this.data = data;
        }
        this.needsReload = reload;
        setChanged(true);
    }

    /** Same as update(data, true). */
    public void setData(Object data) {
        update(data, true);
    }

    public Object getData() {
        return data;
    }

    public PortfolioPageModelsSupport.PageResetReason getPageResetReason() {
        return pageResetReason;
    }

    /** The pages that show the investment. */
    public ModelsSupport getModelsSupport() {
        return modelsSupport;
    }

    /** The configuration boxes of the investment. */
    public Configurations getConfigurations() {
        return configurations;
    }

    /** The session's portfolio settings. */
    public static PortfolioConfig getConfig() {
        return jclient.ClientContext.getInstance().getSettings().getPortfolioSettings().getConfig();
    }

    /** Offers the investment types at the panel; the chosen one is set up as a new investment. */
    public void showInvestmentMenu(java.awt.Component table, PortfolioPageModelsSupport.InvestmentActionSource source,
            javax.swing.JComponent panel) {
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        for (PortfolioPageModelsSupport.InvestmentType type : PortfolioPageModelsSupport.InvestmentType.values()) {
            if (type.isEntryKind()) {
                continue;
            }
            javax.swing.JMenuItem item = new javax.swing.JMenuItem(type.tag().getText());
            item.addActionListener(e -> setInvestment(type, null, true));
            menu.add(item);
        }
        java.awt.Component anchor = panel != null ? panel : table;
        if (anchor != null && anchor.isShowing()) {
            menu.show(anchor, 0, source == PortfolioPageModelsSupport.InvestmentActionSource.MORE_BUTTON ? anchor.getHeight() : 0);
        }
    }

    /** The cash of a model that can still be invested. */
    public static final jcolumn.portfolio.ModelCashBalance INVESTABLE_CASH = jcolumn.portfolio.ModelCashBalance.INVESTABLE;

    /** The start-up arguments handed over in debug builds; null otherwise. */
    private static volatile String[] args;

    /** Keeps the debug start-up arguments. */
    public static void init(String[] startArgs) {
        args = startArgs;
    }

    public static String[] getArgs() {
        return args;
    }

    /**
     * Cancels the orders the model run created that are still live, then drops the run; the
     * investment keeps its type and basket.
     */
    public void onCancelAllInvestmentOrders() {
        portfolio.model.InvestmentModel m = model;
        if (m != null && m.isCancelable()) {
            m.handleAction(portfolio.model.InvestmentInstance.ActionType.Cancel);
        }
        reset();
    }

    /**
     * Edits the target allocations of the investment's basket: the investment becomes a
     * rebalance of the basket, so the targets entered give its orders.
     */
    public void onEditTargetAllocations(java.awt.event.ActionEvent event) {
        setInvestment(PortfolioPageModelsSupport.InvestmentType.Rebalance, basketName, true);
        configurations.fireChanged(event == null ? this : event.getSource());
    }

    /** The accounts and models picked for the investment. */
    private final java.util.Set<String> selectedAccounts = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> selectedModels = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Picks the accounts and models the investment is for. */
    public void select(java.util.Collection<String> accounts, java.util.Collection<String> models) {
        if (accounts != null) {
            selectedAccounts.addAll(accounts);
        }
        if (models != null) {
            selectedModels.addAll(models);
        }
        setChanged(true);
    }

    public java.util.Set<String> getSelectedAccounts() {
        return java.util.Collections.unmodifiableSet(selectedAccounts);
    }

    public java.util.Set<String> getSelectedModels() {
        return java.util.Collections.unmodifiableSet(selectedModels);
    }

    /**
     * Drops the accounts and models picked for the investment (null for all of them) and the model
     * run computed for them.
     */
    public void clear(java.util.Collection<String> accounts, java.util.Collection<String> models) {
        clear(accounts, models, false);
    }

    /** Same as clear; with clearBasket the basket the investment was named after is dropped too. */
    public void clear(java.util.Collection<String> accounts, java.util.Collection<String> models, boolean clearBasket) {
        if (accounts == null) {
            selectedAccounts.clear();
        } else {
            selectedAccounts.removeAll(accounts);
        }
        if (models == null) {
            selectedModels.clear();
        } else {
            selectedModels.removeAll(models);
        }
        if (clearBasket) {
            basketName = null;
        }
        reset();
    }

    /** The running model run of an investment, as the actions that act on its orders see it. */
    public static final class Session {
        private final portfolio.model.InvestmentModel model;

        Session(portfolio.model.InvestmentModel model) {
            this.model = model;
        }

        /** The orders the model run created. */
        public OrderList getOrders() {
            return new OrderList(model.getOrders());
        }
    }

    /** A snapshot of orders that can be copied into a list of the caller. */
    public static final class OrderList {
        private final java.util.List<jclient.Order> orders;

        OrderList(java.util.List<jclient.Order> orders) {
            this.orders = new java.util.ArrayList<>(orders);
        }

        /** Adds the orders to the target list. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void fillOrders(java.util.List target) {
            target.addAll(orders);
        }
    }

    /** What shows the pages of the portfolio the investment belongs to. */
    public interface PageManager {
        void showPage(PortfolioPageType type);
    }

    private volatile PageManager pageManager = type -> { };

    /** The session of the investment's model run; null while no model run exists. */
    public static Session getSession(IdGenerator investment) {
        portfolio.model.InvestmentModel m = investment.model;
        return m == null ? null : new Session(m);
    }

    /** Records why the investment page was reset. */
    public static void resetPage(IdGenerator investment, PortfolioPageModelsSupport.PageResetReason reason) {
        investment.setPageResetReason(reason);
    }

    /** Drops the pending state: the investment has no uncommitted changes and needs no reload. */
    public void clearPending() {
        needsReload = false;
        setChanged(false);
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public void setPageManager(PageManager pageManager) {
        this.pageManager = pageManager == null ? type -> { } : pageManager;
    }

    /** Readies the investment page: the reset reason is cleared and the orders are loaded. */
    public void initInvestmentPage() {
        pageResetReason = PortfolioPageModelsSupport.PageResetReason.NOT_SET;
        refresh();
    }

    /** Records why the investment page is reset, for the log of the page switch that follows. */
    public void setPageResetReason(PortfolioPageModelsSupport.PageResetReason reason) {
        pageResetReason = reason == null ? PortfolioPageModelsSupport.PageResetReason.NOT_SET : reason;
    }

    /**
     * The panel of an investment page: the table of its models in a scroll pane, with the
     * investment's configuration row above it.
     */
    public java.awt.Component createPanel(ModelSupportTable table) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        javax.swing.JPanel configuration = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        configurations.addConfiguration(configuration, e -> setChanged(true),
                e -> showInvestmentMenu(table, PortfolioPageModelsSupport.InvestmentActionSource.MORE_BUTTON, configuration));
        panel.add(configuration, java.awt.BorderLayout.NORTH);
        panel.add(new javax.swing.JScrollPane(table), java.awt.BorderLayout.CENTER);
        return panel;
    }

    /** The page of the investment that now owns the models. */
    public static class ModelsSupport {
        private volatile PageOwner activeOwner;

        public PageOwner getActiveOwner() {
            return activeOwner;
        }

        public void setActiveOwner(PageOwner owner) {
            this.activeOwner = owner;
        }
    }

    /** The configuration panels of the investment and the listeners they were added with. */
    public static class Configurations {
        private final java.util.List<javax.swing.event.ChangeListener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        /**
         * Adds the investment's "More" button to the panel; the listener hears of changes of the
         * panel's boxes and the action runs on the button.
         */
        public void addConfiguration(javax.swing.JPanel panel, javax.swing.event.ChangeListener onChange,
                java.awt.event.ActionListener onMore) {
            javax.swing.JButton more = new javax.swing.JButton(new trader.common.tag.Tag("More").getText());
            more.addActionListener(onMore);
            panel.add(more);
            changeListeners.add(onChange);
        }

        /** Tells the listeners that a box of the source changed. */
        public void fireChanged(Object source) {
            javax.swing.event.ChangeEvent event = new javax.swing.event.ChangeEvent(source);
            for (javax.swing.event.ChangeListener l : changeListeners) {
                l.stateChanged(event);
            }
        }

        void clear() {
            changeListeners.clear();
        }
    }
}

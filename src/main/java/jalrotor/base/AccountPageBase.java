/*
 * Drives a target table T through its account model and shows that table in a page view. The
 * constructor subscribes to selector changes, which reload the target's accounts until destroy
 * unsubscribes. attach and detach add and remove the view and activate or deactivate the target.
 * Spec, update, font and refresh calls pass to the target's model and are skipped while target is
 * null. Decorators are switched on from account updates and from balance events, each change
 * deferred through StringUtils.runLater.
 */
package jalrotor.base;

import feature.selector.MissingContractDetailsColumn;
import feature.ui.ContentListener;
import feature.ui.DividerComponent;
import feature.ui.Subscription2;

import jalrotor.AccountBalance;
import jalrotor.AccountEntry;
import jalrotor.AccountSpecs;
import jalrotor.AccountTable;
import jalrotor.AccountUpdate;
import jalrotor.DialogWindow;
import jalrotor.PortfolioType;
import jalrotor.Settings2;
import jalrotor.SubscriptionFlag;
import jalrotor.decorator.Decorator;
import jalrotor.decorator.DecoratorRegistry;
import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioKey;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;
import jtable.expandable.ExpandableTableSupport;

import veldaren.RowSelection;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.StyledBorder;
import trader.common.buttons.ButtonBar;

import twslaunch.trader.common.Disposable;

public class AccountPageBase<T extends AccountPage> implements Disposable {
    protected static final Border emptyBorder = BorderFactory.createEmptyBorder(3, 0, 0, 0);
    
    private static final Logger log = LogManager.getLogger(AccountPageBase.class);
    
    private final MissingContractDetailsColumn subscription;
    protected final T target;
	protected final IContentProvider contentProvider;
	/**
	 * The constructor leaves this null, so it must be set before attach, detach or
	 * applyButtonBorder is called.
	 */
	protected PageModel tableView;
    protected final PageState tracker;
	private final DecoratorRegistry decorators;
	protected final ContentListener listener;
	private Subscription2 pendingDisposer;
    /**
     * Filled by registerListener and read by notifyListeners; the copy-on-write set allows adding
     * during iteration and ignores an equal listener added twice.
     */
    private final Set<Consumer<AccountBalance>> consumers = new CopyOnWriteArraySet<>();

    public T getTarget() {
        return target;
    }

    public PageModel getTableView() {
        return tableView;
    }

    public IContentProvider getContentProvider() {
        return contentProvider;
    }

    public DecoratorRegistry getDecorators() {
        return decorators;
    }

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    public AccountPageBase(IContentProvider contentProvider, T target) {
        this.contentProvider = contentProvider;
        this.target = target;
        // target is already assigned here, which is all the SelectionAdapter reads from this page.
        this.subscription = getClient().getSelectors().subscribe(new SelectionAdapter(this));
		this.decorators = new DecoratorRegistry(this);
		this.tracker = new PageState();
		this.listener = new PageHandler(this);
    }

    @Override
    public void destroy() {
        this.subscription.unsubscribe();
    }

    public void refreshData() {
        if (target == null) 
            return;
        
        target.getAccountModel().refresh();
    }


    public final void onPendingStateChanged() {
        onStateRefresh();
    }

    public void onStateRefresh() {}
    

    public void onModelsChanged() {
        if (target != null) {
	        AccountSpec spec;
	        // With spec conversion on, the client's current spec goes through AccountSpecs.convert
	        // before the model gets it.
	        if (getClient().getConfig().isSpecConversionEnabled())
	            spec = AccountSpecs.convert(getClient().getAccountSpec());
	        else
	            spec = getClient().getAccountSpec();
	        target.getAccountModel().setAccountSpec( spec );
        }
    }

    public void setAccountSpec(AccountSpec spec) {
        if (target == null) 
            return;
        target.getAccountModel().setAccountSpec(spec);
        // The model gets the spec before reloadAccounts runs; onModelsChanged sets a spec without
        // any reload.
        target.reloadAccounts();
    }

    public void applyUpdate(AccountUpdate update) {
        if (target == null) 
            return;
        
        target.getAccountModel().applyUpdate(update);
        // Settings are notified only after the model has taken the update, and not at all without
        // a target.
        Settings2.instance().notifyChanged();
    }    

    /**
     * Builds a StyledBorder around the components and makes it the view's border with a 6-pixel
     * gap. A trailing ButtonBar also has its buttons attached to the view. An empty array skips
     * that check but still builds the border.
     */
    protected StyledBorder applyButtonBorder(Component[] components) {
        boolean isIbException = true;
        if (components.length > 0) {
            if (components[components.length-1] instanceof ButtonBar) {
                ButtonBar buttonBar = (ButtonBar)components[components.length-1];
                DividerComponent.attachButtons(tableView, buttonBar, true);
            }
        }
        
        StyledBorder sb = StyledBorder.create(components, isIbException, false);
        sb.setOffset(UiStyle.OFFSET);
        sb.update();
        tableView.setBorder(sb);
        tableView.setGap(6);
        return sb;
    }

	/**
	 * The view is added even without a target; only activation depends on one. detach works in
	 * reverse order, deactivating the target before it removes the view.
	 */
	public void attach() {
		contentProvider.getOrMakeContent().addView(tableView);
		if (target == null) 
			return;

		target.activate();
	}

	public void detach() {
		if (target != null)
			target.deactivate();

		contentProvider.getOrMakeContent().removeView(tableView);
	}

    protected static Component loadComponent(String fXmlFileName) {
        return jhelp.HelpRegistry.forFile(fXmlFileName).createComponent();
    }


    public static boolean isFeatureEnabled() {
        return getClient().getConfig().isFeatureEnabled();
    }

    /** Whether account tables nest their sections in one table. */
    public static boolean isNestedLayout() {
        return getClient().getConfig().isNestedLayout();
    }

    // events outside a dialog window always count; inside one only when the dialog reports it
    public static boolean isDialogEvent(MouseEvent evt) {
        Window window = evt.getComponent() == null ? null : SwingUtilities.getWindowAncestor(evt.getComponent());
        return !(window instanceof DialogWindow) || ((DialogWindow)window).isDialogActive();
    }

    /**
     * Only a table that is also an AccountPage gets the resize listener; any other JTable is left
     * unchanged.
     */
    protected void addResizeListener(final JTable table) {
        if (!(table instanceof AccountPage)) 
            return;
        
        table.addComponentListener(new ProcessException(this, table));
    }

        protected void bindListener(AccountPage detachedView, DividerComponent divider) {
            divider.addListener(new DividerExpansionListener(this, detachedView));
        }
        
        public void setFont(Font font) {
            if (target == null) 
                return;
            
            target.setFont(font);
        }

    /** Shows the page in the font: its table, as setFont, and its view. */
    public void applyFont(Font font) {
        setFont(font);
        if (tableView != null)
            trader.common.ComponentUtils.applyFont(font, tableView);
    }
        
    /**
     * Returns a selection on the first row whose name equals rowName. It returns null when there
     * is no target or no row matches. The target's model must be an ExpandableModel, as the cast
     * requires.
     */
    public RowSelection findRowByText(String rowName) {
        if (target == null) 
            return null;
        
        ExpandableModel expandableModel = (ExpandableModel) target.getModel();
        AccountTableModel model = expandableModel.getTableModel();
        ExpandableTableSupport expandableTableSupport = expandableModel.getExpandableSupport();
        
        // In a tree table both counters advance on every row passed; in a flat table they advance
        // only on leaf rows.
        int rowModel = 0, rowOffset = 0;
        boolean isTreeTable = expandableTableSupport.isTreeTable();
        for (int rowView = 0; rowView < model.getRowCount(); rowView++) {
            if (StringUtils.equalStrings(rowName, model.getRowName(rowView))) {
                if (isTreeTable) {
                    RowSelection rowSelection = RowSelection.create(target, rowModel);
                    rowSelection.setTreeTable(isTreeTable);
                    return rowSelection;
                }
                else {
                    // A flat-table leaf match uses the number of leaves before it; a non-leaf
                    // match expands the table and uses its own position. Example: with rows group,
                    // leaf, leaf, group2, matching the second leaf gives 1 and matching group2
                    // gives 3.
                    boolean leaf = expandableTableSupport.isLeaf(rowView);
                    if (!leaf) { // that is not leaf => expand row and
                                 // recalculate indexes
                        expandableTableSupport.setExpanded(true);
                        rowOffset = rowView;
                    }
                    RowSelection rowSelector = RowSelection.create(target, rowOffset);
                    rowSelector.setTreeTable(isTreeTable);
                    return rowSelector;
                }
            }
    
            if (isTreeTable) {
                    rowModel++;
            rowOffset++;
            } else if (expandableTableSupport.isLeaf(rowView)) {
                rowModel++;
                rowOffset++;
            }
        }
        return null;
    }

    /**
     * Example: a fixed key followed by the mode's suffix, so each portfolio type gets its own key
     * for the same base.
     */
    public static String settingsKey(String fixedKey, PortfolioType mode) {
        return fixedKey + mode.settingsSfx();
    }
    
    /**
     * Adds the portfolio's prefix in front, giving prefix + tableKey + suffix.
     */
    public static String settingsKeyFor(String tableKey, PortfolioType mode, PortfolioKey portfolio) {
        return portfolio.getPrefix() + tableKey + mode.settingsSfx();
    }

    /**
     * Installs the table in the page's view: the columns follow the table's size, and the table
     * follows the view when it is folded or unfolded.
     */
    protected void installTable(AccountPage table, PageModel view) {
        addResizeListener(table);
        if (view != null) {
            bindListener(table, view);
        }
    }

    public void refreshTable() {
        if (target == null)
            return;
        
        target.getAccountModel().fireTableDataChanged();
        target.refreshRows();
    }

    public void onLoad() {}

    /**
     * Acts only with auto-resize off, and only when all columns together take less than half the
     * area. Each minimum width is then set to the area width divided by the column count. Example:
     * area 800 and four columns totalling 300 (under 400) give each column a minimum of 200.
     */
    protected void updateColumnWidths(AccountTable<?, ?> table, int areaWidth, String informAboutTableName) {
        if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
            return;

        final TableColumnModel columnModel = table.getColumnModel();
        int columnTotalWidth = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++)
            columnTotalWidth += columnModel.getColumn(i).getWidth();

        log.info("updateColumnWidths: section {}    tableWidth {}   totalColumnWidth {}", informAboutTableName, areaWidth, columnTotalWidth);
        if (  columnTotalWidth < areaWidth/2 )
        {
            log.info("Updating column widths for section {}", informAboutTableName);
            int newColumnWidth = areaWidth / columnModel.getColumnCount();
            for (int i = 0; i < columnModel.getColumnCount(); i++ )
                columnModel.getColumn(i).setMinWidth(newColumnWidth);
            table.applySettings();

        }
    }

        /**
         * Each listener from registerListener decides from its own filter whether to add or remove
         * its decorator.
         */
        public void notifyListeners(AccountBalance balance) {
            for (Consumer<AccountBalance> consumer : this.consumers)
                consumer.accept(balance);
        }
    
        /**
         * The tracker gets the list even without a target; the model gets it, along with the
         * mapper, only when a target exists.
         */
        public void updateDecorators(List<Decorator> models, BiFunction<List<Decorator>, AccountEntry, AccountEntry> mapper) {
            tracker.setDecorators(models);
            if (this.pendingDisposer != null)
                this.pendingDisposer.cancel();
            if (getTarget() == null)
                return;
            getTarget().getAccountModel().setDecorators(models, mapper);
            
        }
        
        protected void addSubscription(String field, SubscriptionFlag settings) {
            addSubscriptionPair(field, field, settings);
        }
    
        /**
         * Registers nothing if the guard is off at call time, and otherwise needs a target. A
         * SettingsWatcher enables section left from updates for left and right. An
         * UnregisterHandler removes that watcher and itself once section left reports.
         */
        protected void addSubscriptionPair(String left, String right, SubscriptionFlag guard) {
            if (guard.isEnabled()) {
                final BiConsumer<String, AccountUpdate> listener = new SettingsWatcher(this, guard, left, right);
                getTarget().getAccountModel().addUpdateListener(listener);
                getTarget().getPageSettings().getSections().addListener(new UnregisterHandler(this, left, guard, listener));
            }
        }
    
        /**
         * Adds the decorator class when an active update for setting set is selected, and removes
         * it otherwise.
         */
        protected void subscribe(String set, Class<? extends Decorator> clazz) {
            final BiConsumer<String, AccountUpdate> listener = (s, update) -> handleSettingsChange(set, clazz, s, update);
            getTarget().getAccountModel().addUpdateListener(listener);
        }
        
        /**
         * Reacts to balances passed to notifyListeners, not to account updates as subscribe does.
         */
        protected void registerListener(Function<AccountBalance, Boolean> filter, Class<? extends Decorator> clazz) {
            final Consumer<AccountBalance> listener = (balance) -> handleEvent(filter, clazz, balance);
            this.consumers.add(listener);
        }

        /**
         * Adds the decorator when the client's filters match filter and removes it otherwise, both
         * later through runLater.
         */
        private void handleEvent(Function filter, Class clazz, AccountBalance balance) {
            if (getClient().getServices().getFilters().matches(filter))
                StringUtils.runLater(() -> addDecorator(clazz));
            else
                StringUtils.runLater(() -> removeDecorator(clazz));
        }

        private void removeDecorator(Class clazz) {
            getDecorators().remove(clazz);
        }

        private void addDecorator(Class clazz) {
            getDecorators().add(clazz);
        }

        private void handleSettingsChange(String set, Class clazz, String s, AccountUpdate update) {
            if (!StringUtils.equalStrings(set, s) || !update.getContext().isActive())
                return;
            if (update.isSelected())
                StringUtils.runLater(() -> addLater(clazz));
            else
                StringUtils.runLater(() -> removeLater(clazz));
        }

        private void removeLater(Class clazz) {
            getDecorators().remove(clazz);
        }

        private void addLater(Class clazz) {
            getDecorators().add(clazz);
        }
}

/*
 * Manages one portfolio section, shown either as a position table in a scroll pane or as a
 * filtered activity view, and ties it to a tab, a session, a filter and an optional ObserverHub.
 * The constructors only store settings; createView builds one of the two presentations and
 * registers the hub observer, and destroy undoes these registrations. addTabWhenReady either adds
 * the tab at once or defers it to TabOnRowsListener or TabOnFilterListener, which later set
 * tabAdded. The static package-level accessors give those helpers the private state they need.
 */
package trader.common;

import feature.font.FontType;

import jalrotor.AccountSession;
import jalrotor.PortfolioType;
import jalrotor.portfolio.PortfolioKey;
import jalrotor.portfolio.PortfolioTable;
import jalrotor.portfolio.PortfolioTables;
import jalrotor.portfolio.PositionTableModel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.CustomTable;

import jcolumn.LayoutKeys;
import jcolumn.sort.SortState;

import belvalio.IContentProvider;
import belvalio.PortfolioViewSettingsContent;

import veldaren.plaf.JtsLFTableHeaderUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.activity.ActivityConfig;
import trader.common.activity.FilterListener;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterState;
import trader.common.portfolio.PortfolioFilters;
import trader.common.portfolio.TradingPortfolioActivityView2;
import trader.configuration.data.TraderConfig;

public class PortfolioViewLogic {
    private static final Logger logger = LogManager.getLogger( PortfolioViewLogic.class );
    /**
     * Never null: a null argument falls back to AccountSession.DEFAULT.
     */
    private final AccountSession session;
    /**
     * Never null: a null filter falls back to PortfolioFilters.NO_FILTER.
     */
    private final PortfolioFilter conidProvider;
    private final PortfolioType portfolioType;
    private final PortfolioKey sectionType;
    /**
     * A conditional section gets its tab only after its table has rows or, when it has no table,
     * after its filter names a ready contract.
     */
    private final boolean conditional;
    /**
     * Set on the immediate path of addTabWhenReady or by a deferred tab listener; refreshTable
     * does nothing while it is false, as long as markers() is non-null.
     */
    private boolean tabAdded;
    private PositionTableModel tableModel;
    private PortfolioTable table;
    private JScrollPane scrollPane;
    private FontType fontType;
    private TradingPortfolioActivityView2 view;
    private TraderConfig config;
    /**
     * The same instance is used for adding and removing, so destroy can unhook the listener that
     * createTable put on the session or that createFilteredView put on the filter.
     */
    private final FilterListener filterListener = new DefinitionSource(this);
    /**
     * Added to notifier in createView and removed in destroy.
     */
    private final eventDescriptionFieldKey observer = new PortfolioUpdater(this);
    private final ObserverHub notifier;
    /**
     * The scroll pane once a table exists, otherwise the activity view; null before createView.
     */
    public JComponent getComponent()
    {
        return scrollPane != null ? scrollPane : view;
    }
    public PortfolioTable getTable(){
        return table;
    }
    public PositionTableModel getTableModel() {
        return tableModel;
    }

    public TraderConfig getConfig() {
        return config;
    }

    private static ClientContext getClient(){
        return ClientContext.instance();
    }
    public CustomTable getCustomTable()
    {
        return view == null ? null : view.getCustomTable();
    }

    public PortfolioViewLogic( AccountSession session, PortfolioFilter conidProvider,
                            PortfolioKey sectionType, boolean conditional, ObserverHub notifier )
    {
        // Both constructors set the type to PortfolioType.IB.
        this.portfolioType = PortfolioType.IB;
        this.session = session != null ? session : AccountSession.DEFAULT;
        this.conidProvider = conidProvider != null ? conidProvider : PortfolioFilters.NO_FILTER;
        this.sectionType = sectionType;
        this.conditional = conditional;
        this.fontType = FontType.ACTIVITY_MONITOR;
        this.notifier = notifier;
        logger.trace( "AcctLogic-create: sectionType={}, isConditional={}", sectionType, conditional );
    }
    public PortfolioViewLogic( AccountSession session,
                               PortfolioKey sectionType, ActivityConfig config, boolean conditional,
                               ObserverHub notifier ){
        this.portfolioType = PortfolioType.IB;
        this.session = session != null ? session : AccountSession.DEFAULT;
        // Filter, font type and trader config come from the ActivityConfig, so config must not be
        // null.
        this.conidProvider = config.getFilter() != null ? config.getFilter() : PortfolioFilters.NO_FILTER;
        this.sectionType = sectionType;
        this.conditional = conditional;
        this.fontType = config.getFontType();
        this.notifier = notifier;
        this.config = config.getTraderConfig();
        logger.trace( "AcctLogic-create: sectionType={}, isConditional={}", sectionType, config.isConditional() );
    }

    public void createView( IContentProvider contentProvider, LayoutKeys defaultColumns,
                            PortfolioViewSettingsContent settings )
    {
        // When markers() is non-null, a second call returns early once either presentation exists,
        // and in that case the observer is not added again.
        if ( InitListener.markers() != null) {
            if (scrollPane != null) {
                logger.warn("don't create view twice");
                return;
            }
            if (view != null ) {
                logger.warn("don't create view twice");
                return;
            }
        }
        // The filtered activity view is built only when markers() is non-null, the section is not
        // conditional and settings mark an activity view; every other path builds the table.
        if ( portfolioType == PortfolioType.IB ) {
            if ( InitListener.markers() != null) {
                if (!conditional) {
                    if (settings == null || !settings.isActivityView()) {
                        createTable(contentProvider);
                    } else
                        createFilteredView( settings, defaultColumns );
                } else
                    createTable(contentProvider);
            }else
                createTable(contentProvider);
        }
        else
            createTable(contentProvider);

        if(notifier != null)
            notifier.addObserver(observer);
    }
    public void createViewDefault(IContentProvider contentProvider){
        createView(contentProvider, null,null);
    }

    /**
     * This disposes the session and the filter unless they are the shared defaults, so neither
     * may be used by anything that outlives this object.
     */
    public void destroy()
    {
        if ( InitListener.markers() != null) {
            if (table != null)
                table.destroy();
            if (tableModel != null)
                tableModel.destroy();
            if (session != null) {
                session.removeListener(filterListener);
                session.dispose();
            }
            if (conidProvider != null) {
                conidProvider.removeListener(filterListener);
                if (conidProvider != PortfolioFilters.NO_FILTER)
                    conidProvider.dispose();
            }
            if (view != null)
                view.onDetach();
        }
        if(notifier != null)
            notifier.removeObserver(observer);
    }
    private void createTable( IContentProvider contentProvider )
    {
        // The 6 and whether a hub exists are passed to PortfolioTables.create; the model and the
        // scroll pane are kept for refreshTable, setBackgroundColor and getComponent.
        table = PortfolioTables.create(
                contentProvider, session, portfolioType, sectionType, 6, notifier != null );
        ComponentUtils.putProperty(table, "JTS_ALLOW_FONT_AWARE_TABLE_ADJUSTMENTS", true);
        tableModel = table.portfolioTableModel();
        scrollPane = new JScrollPane( table );
        // Table mode listens to the session, and filtered mode listens to the filter.
        session.addListener( filterListener );
    }
    private void createFilteredView( PortfolioViewSettingsContent settings, LayoutKeys defaultColumns )
    {
        view = new TradingPortfolioActivityView2(settings, defaultColumns, fontType, false,getConfig());
        view.setFilter(conidProvider);
        view.fontOf(settings.getViewState());
        conidProvider.addListener( filterListener );
    }

    /**
     * Rebuilds the activity view inside tabs, carrying over its settings, columns, view-state font
     * and selection, and passes the negation of singleSelection to the new view. When there is no
     * view, or tabs does not hold it (index -1), it returns without changes.
     */
    public void replaceView( boolean singleSelection, SortState sortState, JTabbedPane tabs) {
        int index = view != null ? tabs.indexOfComponent(view) : -1;
        if(index <= -1) {
            return;
        }
        TradingPortfolioActivityView2 xview = view;
        PortfolioViewSettingsContent settings = view.getModel().getSettings();
        // The sort state is written into the settings object that the new view is built from.
        settings.setSortState(sortState);
        view = new TradingPortfolioActivityView2(settings, view.getModel().getColumns(),
                fontType,
                !singleSelection, getConfig());
        view.setFilter(conidProvider);
        view.fontOf(xview.getModel().getSettings().getViewState());
        tabs.setComponentAt(index, view);
        // The selection moves to the new view and is reattached to its custom table; only after
        // that is the old view detached and the new one set observing.
        if(xview.getSelection()!=null){
            view.setSelection(xview.getSelection());
            view.getSelection().attach(view.getCustomTable());
        }
        xview.onDetach();
        view.setObserving(true);
    }

    /**
     * A filtered view must exist, since view is used without a null check.
     */
    public void applyFilter(PortfolioFilterState fState){
        view.setFilterState(fState);
        refreshTable();
    }

    public void refreshTable()
    {
        // With non-null markers, nothing happens before the tab is added. A table whose scroll
        // pane is visible is reloaded instead of refreshing the view, and the method returns if no
        // view exists.
        if ( InitListener.markers() != null) {
            if (!tabAdded)
                return;
            if (tableModel != null) {
                if (InitListener.markers() != null) {
                    if (scrollPane.isVisible()) {
                        reloadTableData();
                        return;
                    }
                }
            }
            if (InitListener.markers() != null) {
                if (view == null)
                    return;
            }
        }
        updateView();

    }
    private void updateView(){
        view.refresh();
    }

    /**
     * Reloads the model and pushes its positions to the IB portfolio. With non-null markers, it
     * also mirrors them when client settings ask for it and fires a full data change so the table
     * redraws.
     */
    private void reloadTableData()
    {
        tableModel.reload();

        portfolioType.portfolio().update(tableModel.getPositions());

        if (InitListener.markers() != null) {
            if (getClient().settings().mirrorsPortfolio())
                getClient().services().portfolioMirror().update( tableModel.getPositions() );

            tableModel.fireTableDataChanged();
        }
    }

    public void addTabWhenReady(JTabbedPane tabs){
        if ( InitListener.markers() != null) {
            // A conditional section with an empty table waits for its first rows, and a
            // conditional section without a table waits for a filter change; every other section
            // gets its tab now, titled by its section.
            if (tableModel != null) {
                if ((tableModel.getRowCount() == 0) && conditional) {
                    tableModel.addTableModelListener(new TabOnRowsListener(this, tabs));
                    return;
                }
            }
            if (conditional && tableModel == null) {
                conidProvider.addListener(new TabOnFilterListener(this, tabs));
                return;
            }
            tabs.addTab(sectionType.getSection().getTitle(),getComponent());
        }
        // Also reached when markers() is null, in which case no tab was added here.
        tabAdded = true;
    }
    public void setBackgroundColor( Color color )
    {
        // With non-null markers, both the table and the scroll pane are needed before any color is
        // applied.
        if ( InitListener.markers() != null) {
            if (table == null)
                return;

            JScrollPane owner = scrollPane;
            if (owner == null)
                return;

            ComponentFinder.applyBackground(table, color );
        }
        scrollPane.getViewport().setBackground( color );
    }
    public void setFont( Font font )
    {
        // The table takes the font directly, and its header receives it as a client property; the
        // activity view is updated too when it exists.
        if ( InitListener.markers() != null) {
            if (table != null) {
                table.updateFont(font);
                table.getTableHeader().putClientProperty(JtsLFTableHeaderUI.FONT_PROPERTY, font);
            }
        }
        if ( InitListener.markers() != null) {
            if (view == null)
                return;
        }

        view.applyFont( font );
    }
    public void setObserving(boolean observing){
        // Only the activity view follows this setting; a plain table is not affected.
        if ( InitListener.markers() != null) {
            if (view != null) {
                logger.debug("AcctLogic-checkObservers: shouldObserve={}, conid={}", observing, conidProvider == null ? 0: conidProvider.getConid());
                view.setObserving(observing);
            }
        }
    }


    /** The view the table sits in. */
    public TradingPortfolioActivityView2 getView() { return view; }

    /** Same as setBackgroundColor. */
    public void applyColor( Color color ) { setBackgroundColor( color ); }

    /** Same as setFont. */
    public void applyFont( Font font ) { setFont( font ); }

    /** Reloads the table's rows from the portfolio. */
    public void reloadData() { reloadTableData(); }

    /** Same as destroy. */
    public void release() { destroy(); }

    /** The view follows the portfolio only while active. */
    public void setActive( boolean active ) { setObserving( active ); }

    /**
     * Package-level accessors used by PortfolioUpdater and the tab listeners; setTabAdded returns
     * z unchanged.
     */
    static PositionTableModel tableModelOf(PortfolioViewLogic g) {
        return g.tableModel;
    }

    static ObserverHub observersOf(PortfolioViewLogic g) {
        return g.notifier;
    }

    static PortfolioKey sectionTypeOf(PortfolioViewLogic g) {
        return g.sectionType;
    }

    static boolean setTabAdded(PortfolioViewLogic g, boolean z) {
        g.tabAdded = z;
        return z;
    }

    static PortfolioFilter conidProviderOf(PortfolioViewLogic g) {
        return g.conidProvider;
    }

    static ClientContext getClientInstance() {
        return PortfolioViewLogic.getClient();
    }
}

/*
 * Builds the account summary view: a summary table and, when market values are enabled, a market
 * value table, each in an expandable section, under a combo box of All, model entries and the
 * allocation service's group and profile names. Combo box choices pass through refreshData, which
 * accepts only known entries and asks the shared SummaryManager for data. Export and printing go
 * through a SummaryDialog that copies this panel's fields. The static shared args decide, at
 * construction and on every later call, which components exist and which branch each method takes.
 */
package jalrotor.summary;

import feature.ui.DividerComponent;

import jalrotor.AccountListener;
import jalrotor.DialogWindow;
import jalrotor.def.AccountSpec;
import jalrotor.export.ExportSettings;
import jalrotor.export.Exportable;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

import advisor.AllocationStore;
import advisor.KeyedItemList;
import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import ji18n.Language;

import jtable.basic.ColumnLayout2;

import veldaren.RowSelection;

import jutils.CalendarDate;
import jutils.StringUtils;

import toolkit.print.PrintDialogBase;

import trader.action.MenuAction;
import trader.action.PausableAction;
import trader.cm.AllocationListener;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.StyledBorder;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.TaskTimer;
import twslaunch.trader.common.Disposable;

/** Account summary tables with a selector for accounts, models and groups. */

public class SummaryPanel extends JPanel implements Exportable, SummaryListener, Disposable {
    /**
     * Preferred size for both scroll panes: 500 pixels high, with a nominal width of 1.
     */
    private static final Dimension tableSize = new Dimension( 1, 500);
    /**
     * These fixed entries are compared by identity in refreshData: All Models and Account Models
     * lead to requestAll, All is requested through an AccountSpec named by its text, and the
     * Groups entry is not among the accepted ones.
     */
    private static final SelectionItem allOption = new SelectionItem("All", SummaryPanel$SelectionType.GROUP);
    private static final SelectionItem strategiesOption = new SelectionItem(Language.get("All_Models"), SummaryPanel$SelectionType.STRATEGIES);
    private static final SelectionItem accountModelsOption = new SelectionItem(Language.get("Account_Models"), SummaryPanel$SelectionType.HEADER);
    private static final SelectionItem groupsOption = new SelectionItem(Language.get("Groups"), SummaryPanel$SelectionType.HEADER);
    private static final Icon groupIcon = Icons.BUTTON_GROUPS.getIcon();

    /**
     * One value shared by every panel and by SummaryDialog, SummaryCellRenderer and
     * SummaryTableView; null, as set below, selects the branches that build and use the full set
     * of components.
     */
    private static String[] sharedArgs;

    static {
        setSharedArgs((String[]) null);
    }

    public SummaryTable2 getModel() { return model; }
    public SummaryTable2 getMarketValueModel() { return marketValueModel; }
    public SummaryTable getTable() { return table; }

    /**
     * SummaryDialog uses this to name the account group it requests, and falls back to the
     * client's selected account when it is null, that is, when no selection has been accepted yet.
     */
    public String getSelectedAccountName() {
        if (sharedArgs == null && selectedOption == null)
            return null;
        return selectedOption.toString();
    }

    private ClientContext getConfig() {
        return ClientContext.getInstance();
    }

    final SummaryManager requester;
    final SummaryTable2 model;
    final SummaryTable table;

    final JComboBox<SelectionItem> selector = new SelectionComboBox(null);
    final DialogWindow context;

    /**
     * Read once per panel, so later feature changes neither add nor remove the market value
     * section.
     */
    private final boolean marketValueEnabled = getConfig().getFeatures().isMarketValueEnabled();
    private final AllocationListener listener = new AllocationChangeListener( this);
    /**
     * Last selection accepted by refreshData; null until one is accepted and again after
     * resetSelection. refreshData compares it with its earlier value to skip unchanged requests.
     */
    private SelectionItem selectedOption = null;
    final TaskTimer refreshThread = TaskTimer.create(new RefreshRunner(this) );
    final Runnable refreshTask = new RequestCallback( this);
    final PausableAction selectionListener = new SelectionAction( this);
    final AccountListener subscriber = new AccountSubscriber(this);

    /**
     * Both stay null unless market values were enabled and shared args were unset when the panel
     * was built; destroy, resetSelection and applyFont check for that before using them.
     */
    SummaryTable2 marketValueModel;
    SummaryTable marketValueTable;
    JLabel titleLabel;
    SummaryDialog dialog;

    public SummaryPanel(DialogWindow context_) {
        context = context_;
        SectionExpandListener listenerLayout = new SectionExpandListener(this);

        SummaryLayout layout = getConfig().getSettings().getAccountSettings().getSummaryLayout();
        layout.setExpanded( false);
        requester = new SummaryManager(layout);
        model = new SummaryTable2(requester, layout, false);
        table = new SummaryTable( model, layout, context_, "Summary_Columns");
        requester.addListener( this);

        // With shared args unset this default is replaced below: the selector shows only for a
        // multi-account client or when group selection is available, whether or not market values
        // are enabled.
        boolean showSelector = marketValueEnabled;
        if (sharedArgs == null) {
            if (marketValueEnabled) {
                SummaryLayout layout2 = getConfig().getSettings().getAccountSettings().getMarketValueLayout();
                marketValueModel = new SummaryTable2( requester, layout2.getColumnLayout(), false);
                marketValueTable = new SummaryTable( marketValueModel, layout2, context_, "Market_Value_Summary_Columns");
                marketValueTable.getTableHeader().setReorderingAllowed( false);
            }

            setLayout( new BoxLayout( this, BoxLayout.PAGE_AXIS) );
            showSelector = getConfig().isMultiAccount() || getConfig().hasGroupSelection();
        }

        // titleLabel is created only here, so it stays null when the selector row is not built.
        if (showSelector) {
            JPanel topPanel = new JPanel();
            topPanel.setLayout( new BoxLayout( topPanel, BoxLayout.LINE_AXIS) );
            topPanel.add( ComponentUtils.createSpacer() );
            titleLabel = Tags.ACCOUNT_GROUP.createLabel();
            titleLabel.setFont( titleLabel.getFont().deriveFont( Font.BOLD) );
            topPanel.add( titleLabel);
            topPanel.add( ComponentUtils.createSpacer() );
            topPanel.add( selector);
            topPanel.add(Box.createHorizontalGlue());

            // Every combo box change reaches selectionListener, which refreshGroupItems pauses
            // while it empties the list.
            selector.addActionListener( selectionListener);

            add(ComponentUtils.createSpacer() );
            add(topPanel);
        }

        if (sharedArgs == null || showSelector) {
            add( ComponentUtils.createSpacer() );
        }

        JScrollPane scrollPane = new JScrollPane( table);
        scrollPane.setPreferredSize( tableSize);
        scrollPane.setBorder(null);
        DividerComponent expanderPanel = new SummarySectionPanel( this, Tags.SUMMARY, true, scrollPane);
        expanderPanel.addExpandListener( listenerLayout);
        add( expanderPanel);

        MenuAction col = new SummaryColumnsAction( this, Language.get("ConfigureMenu"), Icons.CONFIGURE);
        expanderPanel.setBorder(StyledBorder.create( new MenuAction[]{col}, true, false));

        // Same condition the market value fields were built under, so marketValueTable is non-null
        // here.
        if (sharedArgs == null && marketValueEnabled) {
            scrollPane = new JScrollPane(marketValueTable);
            scrollPane.setPreferredSize(tableSize);
            scrollPane.setBorder(null);
            expanderPanel = new MarketValueSectionPanel(this, Tags.MARKET_VALUE, true, scrollPane);
            expanderPanel.addExpandListener(listenerLayout);
            add(expanderPanel);

            col = new MarketValueColumnsAction(this, Language.get("ConfigureMenu"), Icons.CONFIGURE);
            expanderPanel.setBorder(StyledBorder.create(new MenuAction[]{col}, true, false));
        }

        // Only in this mode are group, profile and account changes followed; the combo box is
        // filled once before the subscriber is added.
        if (sharedArgs == null) {
            selector.setRenderer(new SelectionItemRenderer());

            getConfig().getAllocationService().getStore().addGroupListener( listener);
            getConfig().getAllocationService().getStore().addProfileListener( listener);
            refreshGroupItems();
            getConfig().getAccountManager().addListener( subscriber);
        }

        // Built last because the SummaryDialog constructor copies requester, model,
        // marketValueModel and context from this panel.
        dialog = new SummaryDialog(this);

        if (sharedArgs != null) {
            StringUtils.log( StringUtils.trace() );
        }
    }

    /**
     * Rebuilds the combo box, then picks a selection. With shared args unset the order is header
     * entries (with model permission), All, groups, profiles. Example: if the selected group was
     * deleted, getIndexOf returns -1, so All is chosen when it is the default, else index 0, which
     * is Account Models with model permission or All without.
     */
    void refreshGroupItems() {
        Object previousSelection = getConfig();
        if (sharedArgs == null) {
            if (!getConfig().isMultiAccount() && !getConfig().hasGroupSelection()) {
                return;
            }
            previousSelection = selector.getSelectedItem();
        }

        // The list is emptied while paused; resume comes before the new entries are added, so
        // selecting them does reach the action.
        selectionListener.pause();
        selector.removeAllItems();
        selectionListener.resume();

        if (sharedArgs == null) {
            if (getConfig().getPermissions().hasModels()) {
                selector.addItem(accountModelsOption);
                selector.addItem(strategiesOption);
                selector.addItem(groupsOption);
            }
            selector.addItem(allOption);
            selector.setSelectedItem(allOption);
        }

        // Group names come before profile names, both as GROUP entries whose text refreshData
        // later looks up in the allocation store.
        KeyedItemList<String> items = getConfig().getAllocationService().getGroupNames();
        for (int i = 0; i < items.size(); i++) {
            selector.addItem(new SelectionItem(items.get(i), SummaryPanel$SelectionType.GROUP));
            if (sharedArgs != null) {
                return;
            }
        }

        items = getConfig().getAllocationService().getProfileNames();
        for (int i = 0; i < items.size(); i++) {
            selector.addItem(new SelectionItem(items.get(i), SummaryPanel$SelectionType.GROUP));
            if (sharedArgs != null) {
                if (previousSelection != null
                        && ((DefaultComboBoxModel) selector.getModel()).getIndexOf(previousSelection) != 0) {
                    selector.setSelectedItem(allOption);
                }
                selector.setSelectedIndex(0);
                return;
            }
        }

        if (sharedArgs != null) {
            selector.setSelectedIndex(0);
            return;
        }

        ComponentUtils.fitPopupWidth(selector);

        // keep the previous selection if it is still available
        if (previousSelection != null
                && ((DefaultComboBoxModel) selector.getModel()).getIndexOf(previousSelection) != -1) {
            selector.setSelectedItem(previousSelection);
            return;
        }

        if (getConfig().isAllSelectedByDefault()) {
            selector.setSelectedItem(allOption);
            return;
        }

        selector.setSelectedIndex(0);
    }

    /**
     * The model takes the new layout first so the new column model and the structure event
     * describe the same columns; sorting runs after the columns are replaced.
     */
    @Override public void layoutChanged() {
        ColumnLayout2 updatedLayout1 = getConfig().getSettings().getAccountSettings().getSummaryLayout();
        model.applyLayout( updatedLayout1);
        table.setColumnModel( updatedLayout1.createColumnModel() );
        model.fireTableStructureChanged();
        table.sort();
    }

    /**
     * Market value parts and allocation listeners are released under the same conditions they were
     * created; the dialog's destroy drops its account subscription and cancels the requester.
     */
    @Override public void destroy() {
        getConfig().getAccountManager().removeListener( subscriber);
        requester.removeListener( this);
        table.destroy();
        model.destroy();

        if (sharedArgs == null && marketValueEnabled) {
            marketValueTable.destroy();
            marketValueModel.destroy();
        }

        if (sharedArgs == null) {
            getConfig().getAllocationService().getStore().removeGroupListener( listener);
            getConfig().getAllocationService().getStore().removeProfileListener( listener);
        }

        dialog.destroy();
    }

    public void requestRefresh() {
        refreshThread.trigger();
    }

    // false if not showing
    boolean isSummaryShowing() {
        // With shared args unset, showing means either table is on screen and the window is not
        // minimized. Example: summary table hidden, market value table showing, window open gives
        // true; minimized gives false. SummaryDialog uses this to export or print at once instead
        // of requesting data first.
        boolean visible = sharedArgs != null ? marketValueTable.isShowing() : (this.marketValueTable == null ? false : marketValueTable.isShowing());
        visible = sharedArgs != null ? table.isShowing() : (this.table.isShowing() || visible);
        if ( sharedArgs == null ) {
            if (!(visible))
                return visible;
            // if none showing do nothing
            visible = !context.isMinimized();
        }
        return visible;
    }

    // the combo box selection, or All when the selector is not shown
    private SelectionItem getSelectedOption() {
        // A client without the selector always gets All, so it still requests data.
        Object selectedItem = getConfig();
        if (sharedArgs == null) {
            if (!getConfig().isMultiAccount() && !getConfig().hasGroupSelection()) {
                return allOption;
            }
            selectedItem = selector.getSelectedItem();
        }
        return (SelectionItem) selectedItem;
    }

    /** Only refresh the data if the selected group has changed or forced. */
    public void refreshData(boolean force) {
        SelectionItem oldSelection = selectedOption;
        boolean showing = isSummaryShowing();

        // The combo box is read only while showing; while hidden the accepted selection stays the
        // same, so only force leads to a request.
        if ( sharedArgs == null ) {
            if ( showing ) {
                SelectionItem selection = getSelectedOption();
                AllocationStore groups = getConfig().getAllocationService().getStore();
                Group group = selection != null ? groups.getGroup( selection.toString() ) : null;
                AllocationProfile profile = selection != null ? groups.getProfile( selection.toString() ) : null;

                // A selection is accepted if it is All, All Models or Account Models, or names a
                // group or profile known to the allocation service. Otherwise the combo box is set
                // back to the last accepted entry.
                if ( selection == allOption || selection == strategiesOption || selection == accountModelsOption ||
                        getConfig().getAllocationService().containsGroup(group) ||
                        getConfig().getAllocationService().containsProfile( profile) ) {
                    selectedOption = selection;
                } else if ( selectedOption != null) {
                    // Reached for instance for the Groups entry; with nothing accepted yet the
                    // combo box is left alone and the check below returns.
                    selector.setSelectedItem( selectedOption );
                }
            }

            // Skips the request when no selection is accepted yet, or when the accepted selection
            // is unchanged, unless force is set. After resetSelection, the old value is null, so
            // the next call requests again.
            if (selectedOption == null || (!force && StringUtils.areEqual(oldSelection, selectedOption))) {
                return;
            }
        } else if ( showing ) {
            return;
        }

        // Example: choosing group Growth for the first time gives request(AccountSpec("Growth",
        // null), refreshTask, false, windowKey); All Models or Account Models instead call
        // requestAll and return.
        if (sharedArgs != null ||
                selectedOption == strategiesOption ||
                selectedOption == accountModelsOption) {
            requester.requestAll( refreshTask, context.getWindowKey() );
            if (sharedArgs == null) {
                return;
            }
        }
        requester.request( new AccountSpec( selectedOption.toString(), null), refreshTask, false, context.getWindowKey() );
    }

    /**
     * Returns at once when nothing is accepted, which also skips the market value reset; otherwise
     * it cancels any outstanding request before the models reset.
     */
    public void resetSelection() {
        if (sharedArgs == null) {
            if (selectedOption == null)
                return;
            selectedOption = null;
            requester.cancel();
            model.onReset();
        }
        if (sharedArgs == null && marketValueModel == null)
            return;
        marketValueModel.onReset();
    }

    public void applyFont(Font font) {
        table.setFont( font);
        if (sharedArgs == null && marketValueTable != null) {
            marketValueTable.setFont(font);
        }
        if (sharedArgs == null) {
            if (titleLabel != null) {
                titleLabel.setFont( font.deriveFont(Font.BOLD) );
            }
            selector.setFont( font);
            // reset so the size is recomputed for the new font
            selector.setPreferredSize(null);
        }
        ComponentUtils.resize( selector, 0, 0);
    }

    public RowSelection getChart(String account) { return null; }

    void onModelChange() {
        StringUtils.invokeLater(new ModelChangeTask(this));
    }

    /**
     * One name per day: summary.<formatted date>.csv in the client's export directory, so repeated
     * exports on one day get the same path.
     */
    @Override public String getFileName() {
        return StringUtils.joinPath(getConfig().getExportDirectory(), "summary." + new CalendarDate().format() + ".csv");
    }

    @Override public ExportSettings getExportSettings() { return getConfig().getSettings().getAccountSettings().getSummaryExportSettings(); }
    @Override public boolean isCustomExport() { return false; }
    /**
     * SummaryDialog exports at once when the summary is showing, otherwise after requesting the
     * data; print follows the same rule.
     */
    @Override public void export(String name, ExportSettings data) {
        dialog.loadWhenReady( name, data);
    }
    @Override public void print(PrintDialogBase printer) {
        dialog.printWhenReady( printer);
    }

    static Icon getGroupIcon() {
        return groupIcon;
    }

    /**
     * Constructors read this to decide which components to build, so its value at construction and
     * its value at later calls can differ.
     */
    public static void setSharedArgs(String[] args) {
        sharedArgs = args;
    }

    public static String[] getSharedArgs() {
        return sharedArgs;
    }
}

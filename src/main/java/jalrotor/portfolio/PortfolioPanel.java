/*
 * Builds and runs one portfolio section of the account page. Each section has a PortfolioTable and
 * its model, a toolbar, an optional filter header and, for SUMMARY, an account summary that can
 * sit above the table. The constructor picks the layout by PortfolioKey, wraps it in a PageModel,
 * builds the toolbar and registers listeners with the selector manager, settings events and table
 * model. destroy undoes these registrations. attach and detach load and save table settings. For
 * SUMMARY, refreshData subscribes switchLayout to account notifications, which moves the summary
 * in or out depending on hasDisplayableData.
 */
package jalrotor.portfolio;

import feature.font.FontType;
import feature.selector.SelectorCategory;
import feature.selector.MissingContractDetailsColumn;
import feature.ui.ContentListener;

import jalrotor.AccountSession;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.PageModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import jclient.ClientContext;

import jfix.AccountAdditionInfo;
import jfix.ContractInfo2;

import belvalio.IContentProvider;
import belvalio.event.SettingsListener;

import jtable.basic.ColumnLayout2;

import jtoolbar.ToolbarItemComponent;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.StyledBorder;
import trader.common.cheatsheet.CheatSheetItem;
import trader.common.faq.FaqToolbarItems;
import trader.common.tag.Tags;

import trader.action.WindowAction;

import twslaunch.jutils.thread.DelayedTask;

public class PortfolioPanel extends AccountPageBase<AccountPage>
{
    private static final String TITLE = "Portfolio";

    /**
     * Used only by SUMMARY. It holds the table scroll pane alone, or the summary above the scroll
     * pane after switchLayout attaches it.
     */
    private JPanel mainPanel = new JPanel(new BorderLayout());
    /**
     * summaryView and scrollPane are set only for SUMMARY. setSectionVisible, setFont,
     * setCompactMode and destroy check sectionType before touching them.
     */
    private AccountSummaryPanel summaryView;
    private JScrollPane scrollPane;
    private final PositionTableModel tableModel;
    private final PortfolioTable table;
    private final TableModelListener tableModelListener;
    private SettingsListener portfolioListener;
    private final PortfolioFilterPanel header;
    private final PortfolioKey sectionType;
    /**
     * True while the summary is placed in mainPanel. compareAndSet makes each rearrangement happen
     * once per change of state, not on every notification.
     */
    private AtomicBoolean contentAttached = new AtomicBoolean(false);
    private StyledBorder toolbar;
    /**
     * Stays null unless the section is DEFAULT or SUMMARY, which is why destroy checks it.
     */
    private MissingContractDetailsColumn selectorHandle;

    public PortfolioTable getTable() {
        return table;
    }

    public PositionTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Gives 0 for SIMPLE, which has no header, so getPreferredHeight is then just 35.
     */
    public int getHeaderHeight() {
        PortfolioFilterPanel f = header != null ? header : null;
        return f != null ? f.getMinimumSize().height : 0;
    }

    protected int getPreferredHeight() {
        return getHeaderHeight() + 35;
    }

    /** The look settings the section's summary follows. */
    public belvalio.UISettings getSettings() {
        return getApp().getUiSettings();
    }

    public static ClientContext getApp(){
        return ClientContext.getInstance();
    }

    public PortfolioPanel(IContentProvider cp, PortfolioType type, final PortfolioKey sectionType)
    {
        super(cp, null);

        this.sectionType = sectionType;
        this.table = PortfolioTables.create(cp, AccountSession.DEFAULT, type, sectionType, 0, false);
        table.baseSection(this);
        this.tableModel = table.portfolioTableModel();

        JPanel contentPanelPivot = new JPanel(new BorderLayout());
        contentPanelPivot.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        if (sectionType == PortfolioKey.SIMPLE)
        {
            header = null;
            // SIMPLE never shows a vertical scroll bar, only a horizontal one when needed.
            JScrollPane tableScrollPane = new JScrollPane(
                    table,
                    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            );

            contentPanelPivot.add(tableScrollPane);
        }
        else if (sectionType==PortfolioKey.SUMMARY){
            header = new PortfolioFilterPanel(this);
            JPanel headerContainer = new JPanel();
            headerContainer.setLayout(new BoxLayout(headerContainer, BoxLayout.Y_AXIS));
            headerContainer.add(header);
            headerContainer.add(Box.createVerticalStrut(6));

            summaryView = new AccountSummaryPanel();
            summaryView.attachTo(this);

            scrollPane = new JScrollPane(table);
            // Lets the table fill the viewport even when it has few rows.
            table.setFillsViewportHeight(true);

            // The table starts at NORTH. switchLayout moves it to CENTER under the summary when
            // account data can be shown.
            mainPanel.add(scrollPane, BorderLayout.NORTH);

            contentPanelPivot.add(headerContainer, BorderLayout.NORTH);
            contentPanelPivot.add(mainPanel);
        }
        else{
            header = new PortfolioFilterPanel(this);

            JPanel headerContainer = new JPanel();
            headerContainer.setLayout(new BoxLayout(headerContainer, BoxLayout.Y_AXIS));
            headerContainer.add(header);
            headerContainer.add(Box.createVerticalStrut(6));

            JScrollPane tableScrollPane = new JScrollPane(table);

            contentPanelPivot.add(headerContainer, BorderLayout.NORTH);
            contentPanelPivot.add(tableScrollPane);
        }

        // tableView must exist before buildToolbar runs, because buildToolbar reads its options
        // component and uses it for the JFrame lookup.
        tableView = new PageModel(
                this,
                settingsKeyFor(TITLE, type, sectionType),
                sectionType.getCategory().getTitle(),
                null,
                contentPanelPivot,
                true,
                ContentListener.DEFAULT
        );

        StyledBorder toolbar1 = buildToolbar(sectionType, null);
        this.toolbar = toolbar1;

        if (PortfolioKey.DEFAULT==sectionType||PortfolioKey.SUMMARY==sectionType) {
            // The listener receives toolbar1 so the same border can be rebuilt later.
            selectorHandle = getApp().getSelectorManager().register(SelectorCategory.PORTFOLIO, new ToolbarRebuildListener(this, sectionType, toolbar1));
        }

        if (sectionType==PortfolioKey.SIMPLE && type == PortfolioType.IB){
            tableView.addListener(new PortfolioObserver(this));
        }

        // auto show the cheat sheet if first time loaded
        if (sectionType == PortfolioKey.SIMPLE) {
            boolean faqOpened = getApp().getSettings().getGeneral().isCheatSheetShown();
            if (!faqOpened) {
                // Non-null only when the toolbar built above holds a CheatSheetItem.
                CheatSheetItem sheet = ComponentUtils.findDescendant(toolbar1.getContainer(), CheatSheetItem.class);
                if (sheet != null) {
                    boolean isOff = getApp().getSettings().getGeneral().isCheatSheetShown();
                    if (!isOff)
                        isOff = getApp().isCheatSheetDisabled();
                    if (!isOff)
                    {
                        // The check waits until a render, and showCheatSheetWhenReady also needs
                        // rows in the model and the shown flag still unset.
                        table.addOnRenderListener(() -> showCheatSheetWhenReady(sheet));
                    }
                    tableView.addListener(new CheatSheetExpandListener(this, sheet));
                }
            }
        }
        // The settings listener exists only with settings sync enabled. destroy removes it only
        // when it is non-null.
        boolean listening = getApp().getFeatures().isSettingsSyncEnabled();
        if (listening)
        {
            portfolioListener = new Checks(this);
            getApp().getSettings().getSettingsEvents().addListener(portfolioListener);
        }

        {
            // The table-model listener is always added and later removed in destroy. The row
            // listener is added for SUMMARY only.
            tableModelListener = new dividendsSplitsKey(this);
            tableModel.addTableModelListener(tableModelListener);
            if (sectionType == PortfolioKey.SUMMARY) {
                tableModel.addRowListener(new holdingsExpiriesKey(this));
            }
        }
    }

    /**
     * The setting is marked shown before the click, so later renders do not schedule another one.
     * After the 500 delay, clickLater presses the button on the event thread.
     */
    private void showCheatSheetDelayed(CheatSheetItem sheet)
    {
        getApp().getSettings().getGeneral().setCheatSheetShown(true);
        DelayedTask.runLater(500, () -> clickLater(sheet));
    }

    /**
     * Toolbar order is: date panel; algo hint (feature on, DEFAULT or SUMMARY); options component
     * (DEFAULT or SUMMARY); then a FAQ item, else a cheat-sheet item, else a debug component in
     * developer mode. A null styledBorder gets a new border, and a given one has its components
     * replaced.
     */
    StyledBorder buildToolbar(final PortfolioKey sectionType, final StyledBorder styledBorder)
    {
        List<Component> compList = new ArrayList<Component>();
        StyledBorder sb = styledBorder;

        WindowAction action = new DatePanel(this, Tags.DATE_PANEL.text(), Icons.DATE_PANEL, sectionType);
        compList.add(action.createButton());

        if (getApp().getFeatures().isAlgoHintEnabled()) {
            if (sectionType == PortfolioKey.DEFAULT || sectionType == PortfolioKey.SUMMARY) {
                AlgoHintState action2 = new AlgoHintState(this, Tags.ALGO_HINT.text(), Icons.ALGO_HINT) ;
                compList.add(action2.createButton());
            }
        }

        if (sectionType == PortfolioKey.DEFAULT) {
            compList.add(tableView.getOptionsComponent());
        } else if (sectionType == PortfolioKey.SUMMARY) {
            compList.add(tableView.getOptionsComponent());
        }

        ToolbarItemComponent faq = FaqToolbarItems.createFaqItem(sectionType.getFaqKey());
        if (faq == null) {
            // getAncestorOfClass gives null while tableView has no JFrame ancestor, and the
            // cheat-sheet item is then created with a null frame.
            final JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, tableView);
            faq = CheatSheetItem.create(frame, sectionType.getCheatSheetKey());
        }
        if (faq != null) {
            compList.add(faq);
        } else {
            boolean developerMode = getApp().isDeveloperMode();
            if (developerMode)
                compList.add(loadComponent(sectionType.getDebugKey()));
        }

        if (sb == null) {
            sb = applyButtonBorder(compList.toArray(new Component[compList.size()]));
        } else {
            sb.setComponents(compList);
        }
        return sb;
    }

    public void addActionListener(ActionListener listener)
    {
        // Only sections with a header, so not SIMPLE, accept zero-position listeners. In SIMPLE
        // the listener is dropped.
        PortfolioFilterPanel filter = header != null ? header : null;
        if (filter != null)
            filter.addZeroPositionListener(listener);
    }

    public void applyUpdate(ColumnLayout2 cl2)
    {
        // The model takes the layout first, then the table switches to the layout's column model.
        tableModel.applyLayout(cl2);
        table.setColumnModel(cl2.getColumnModel());
    }

    @Override
    public void attach() {
        super.attach();
        getTable().scrapeSettings();
    }

    @Override
    public void detach() {
        getTable().applySettings();
        // A SIMPLE IB section stores its columns into the trading settings. Every other section is
        // saved through the content provider.
        if(getTable().sectionType() == PortfolioKey.SIMPLE && getTable().type() == PortfolioType.IB){
            tableView.applyColumnSetting(getApp().getSettings().getTradingSettings().getColumnSetting());
        } else {
            contentProvider.getOrMakeContent().save(tableView);
        }
    }

    @Override
    public void refreshData() {
        table.reset();
        // Only SUMMARY subscribes, and every call subscribes switchLayout again.
        subscribeLayoutChanges();
    }

    @Override
    public void onStateRefresh() {
        // The view stays visible either way. Only the restriction notice is shown or hidden.
        if(!getApp().isRestricted()){
            tableView.getNotice().hide();
            tableView.setVisible(true);
        } else {
            tableView.getNotice().show(Tags.STATE_MESSAGE.text());
            tableView.setVisible(true);
        }
    }

    private void subscribeLayoutChanges() {
        if (sectionType == PortfolioKey.SUMMARY)
            getApp().getAccountNotifier().subscribe(this::switchLayout);
    }

    /**
     * Walks four cases in turn. An empty account name gives false, and missing contract info gives
     * false. A non-crypto account gives false. A crypto account gives the bond check of the
     * contract type. For example, a crypto account whose contract type is a bond returns true.
     */
    public boolean hasDisplayableData() {
        AccountSpec selectedAccount = getApp().getSelectedAccount();
        if (StringUtils.isEmpty(selectedAccount.getAccount())) {
            return false;
        }

        ContractInfo2 contract = getApp().getContractInfo(selectedAccount.getAccountId());
        if (contract != null) {
            boolean isCrypto = selectedAccount.isCrypto();
            if (!isCrypto) {
                return false;
            }
            boolean isBonds = AccountAdditionInfo.isBond(contract.getType());
            return isBonds;
        }
        return false;
    }

    public void setSectionVisible(boolean aFlag) {
        // Outside SUMMARY scrollPane is null, so the method returns before touching it.
        if (sectionType != PortfolioKey.SUMMARY)
            return;
        scrollPane.setVisible(aFlag);
        getTableModel().fireTableDataChanged();
    }

    /** Shows or hides the positions under the account summary, as its details toggle asks. */
    public void setExpanded(boolean expanded) {
        setSectionVisible(expanded);
        tableView.revalidate();
        tableView.repaint();
    }

    /** The positions the account summary of the panel describes. */
    public PositionTableModel getAccountContext() {
        return tableModel;
    }

    @Override
    public void onModelsChanged() {
        tableModel.refreshModels();
    }

    @Override
    public void setFont(Font aFont) {
        ComponentUtils.applyFont(aFont, table);
        ComponentUtils.applyFont(aFont, header);
        ComponentUtils.applyFont(aFont, tableView);
        if (sectionType == PortfolioKey.SUMMARY)
            summaryView.applyFont(aFont);
        if (toolbar != null)
            toolbar.applyFont(aFont);
    }

    @Override
    public void destroy() {
        super.destroy();
        // header is null for SIMPLE.
        if (header != null)
            header.removeFontListener();
        table.destroy();
        if (selectorHandle != null)
            selectorHandle.remove();

        if (portfolioListener != null) {
            getApp().getSettings().getSettingsEvents().removeListener(portfolioListener);
        }

        tableModel.removeTableModelListener(tableModelListener);
        tableModel.destroy();

        // Sections other than SUMMARY stop here, because summaryView is not built for them.
        if (sectionType != PortfolioKey.SUMMARY) {
            return;
        }
        summaryView.destroy();
        ModelDetailCache.INSTANCE.clear();
        tableModel.clearCache();
    }

    @Override
    public void refreshTable() {
        tableModel.fireTableDataChanged();
    }

    @Override
    public void onLoad() {
        super.updateColumnWidths(table, tableView.getWidth(), getTable().sectionType().getCategory().toString());
    }

    public void setCompactMode(boolean aCompact) {
        // tableModel is a final field set in the constructor.
        if (tableModel == null) {
            return;
        }

        if (sectionType == PortfolioKey.SUMMARY) {
            summaryView.refresh(aCompact);
        }
        tableModel.setCompact(aCompact);
    }

    private void switchLayout() {
        // With displayable data, the first switch puts the summary at NORTH and the scroll pane at
        // CENTER. Every call then collapses the summary, hides the positions and tells the summary
        // the account changed.
        if (hasDisplayableData()) {
            if (contentAttached.compareAndSet(false, true)) {
                mainPanel.removeAll();
                mainPanel.add(summaryView, BorderLayout.NORTH);
                summaryView.applyFont(FontType.ACCOUNT_FRAME.font());
                mainPanel.add(scrollPane, BorderLayout.CENTER);
                // Clearing the preferred size lets the layout recompute the height for the new
                // arrangement.
                tableView.setPreferredSize(null);
                tableView.revalidate();
                tableView.repaint();
            }
            summaryView.collapse();
            scrollPane.setVisible(false);
            summaryView.onAccountChanged();
        } else {
            // Without data, the layout is restored only if the summary was attached. Otherwise
            // nothing changes.
            if (!contentAttached.compareAndSet(true, false)) {
                return;
            }

            mainPanel.removeAll();
            // Puts back the constructor's layout, with the scroll pane alone at NORTH, then resets
            // the summary and shows the positions again.
            mainPanel.add(scrollPane, BorderLayout.NORTH);
            tableView.setPreferredSize(null);
            tableView.revalidate();
            tableView.repaint();
            summaryView.reset();
            scrollPane.setVisible(true);
        }
    }

    private static void clickLater(final CheatSheetItem sheet)
    {
        SwingUtilities.invokeLater(() -> clickButton(sheet));
    }

    private static void clickButton(final CheatSheetItem sheet)
    {
        sheet.getButton().doClick();
    }

    /**
     * A render with 0 rows does nothing, and a later render with rows schedules the click. Once
     * the shown flag is set, no further renders do anything.
     */
    void showCheatSheetWhenReady(CheatSheetItem sheet)
    {
        boolean showCheatSheet = getApp().getSettings().getGeneral().isCheatSheetShown();
        if (!showCheatSheet)
        {
            int rowCount = tableModel.getRowCount();
            if (rowCount > 0)
                showCheatSheetDelayed(sheet);
        }
    }
}
